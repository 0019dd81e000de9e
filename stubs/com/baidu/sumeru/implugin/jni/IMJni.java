/*
 * Stand-in for the plug-in's native signing library (IMJni): signs a text with a SHA-256 digest
 * instead of the native code, so the red packet requests carry a sign the local server can check.
 */
package com.baidu.sumeru.implugin.jni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IMJni {

    /**
     * Returns the lower-case SHA-256 hex of text followed by type, as UTF-8 bytes.
     */
    public static byte[] encryptAdapter(String text, int type) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((text + type).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().getBytes(StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
