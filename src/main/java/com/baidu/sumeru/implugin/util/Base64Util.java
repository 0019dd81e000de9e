package com.baidu.sumeru.implugin.util;

import android.util.Base64;

/**
 * Base64 decoding of the payloads the host hands back (such as a transcoded audio file).
 */
public class Base64Util {

    /**
     * The bytes that the Base64 text stands for. Bad input throws IllegalArgumentException.
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
