package com.baidu.sumeru.implugin.redpacket.api;

/**
 * Kind of red packet a create request makes: one-to-one or group.
 */
public enum RedPackageType {
    SINGLEPACKET, GROUPPACKET
}
