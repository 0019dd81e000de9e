package com.baidu.sumeru.implugin.util;

import android.util.Log;

/**
 * The plug-in's log wrapper over android.util.Log. Debug and info lines are written only in debug
 * mode; warnings and errors always.
 */
public class LogcatUtil {

    private static boolean sDebugMode = true;

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void d(String tag, String msg) {
        if (sDebugMode) {
            Log.d(tag, msg + "");
        }
    }

    public static void i(String tag, String msg) {
        if (sDebugMode) {
            Log.i(tag, msg + "");
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg + "");
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg + "");
    }
}
