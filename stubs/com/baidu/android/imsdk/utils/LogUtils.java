/* Stand-in for the host's IM SDK log wrapper over android.util.Log. */
package com.baidu.android.imsdk.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg + "");
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg + "");
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg + "", e);
    }
}
