package com.baidu.sumeru.implugin.menu;

import java.util.Map;

/**
 * Answer of MenuInfoGetRequest.
 */
public interface IMenuGetListener {

    /**
     * 服务号菜单的获取结果; menus maps the pa id to its menu, null when the request failed.
     */
    void onGetMenuInfoResult(int errorCode, String errorMsg, long paUid, Map<Long, MenuInfo> menus);
}
