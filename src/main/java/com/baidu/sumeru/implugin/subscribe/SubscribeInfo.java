package com.baidu.sumeru.implugin.subscribe;

/**
 * The subscription the open public-account chat belongs to: its type and third-party id, as the
 * subscribe requests of SubscribeManagerImpl name it. One chat is open at a time, so both are
 * static. Nothing in the plug-in sets them yet, so both stay null.
 */
public class SubscribeInfo {

    private static String sType;
    private static String sThirdid;

    public static String getType() {
        return sType;
    }

    public static String getThirdid() {
        return sThirdid;
    }
}
