package com.baidu.sumeru.implugin.util;

import android.content.Context;

import com.baidu.sumeru.implugin.plugin.PluginHostFactory;

/**
 * Keys of the JSON that the host hands to PluginInvoker.invoke, and the plug-in's fixed names.
 */
public class PluginConstant {

    /** Intent extra that carries the host's JSON to the opened screen. */
    public static final String INVOKER_JSON = "invoker_json";

    public static final String INVOKER_ROLE = "role";
    public static final String INVOKER_TYPE = "type";
    public static final String INVOKER_UID = "uid";

    /** Folder under the shared storage for the message files (before Android Q). */
    public static final String PACKAGE_FILE_MSG_CACHE = "implugin/msgcache";

    private static final String URL_MENU_RD = "http://dev.menu.example:8080";
    private static final String URL_MENU_ONLINE = "https://menu.example";

    /**
     * The public-account menu server: environment 1 selects the dev host, as ApiUtils.setBaseHost
     * does for the red-packet server.
     */
    public static String getURLMenuEnv(Context context) {
        return PluginHostFactory.getInstance().getIMSDKEnv(context) == 1 ? URL_MENU_RD : URL_MENU_ONLINE;
    }
}
