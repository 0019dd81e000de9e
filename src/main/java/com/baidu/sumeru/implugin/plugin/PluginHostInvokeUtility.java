/*
 * Singleton front for the host's utility manager. One call opens a URL in the host's light
 * browser, and the other asks the host to Base64-encode bytes. Every callback logs the status and
 * result as JSON. base64Encode returns the array left in the shared mEndata field by its callback,
 * so the encoding is done by the host, not here.
 */
package com.baidu.sumeru.implugin.plugin;

import android.util.Log;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件主要调用宿主功能相关的类
 */
public class PluginHostInvokeUtility {

    private final String TAG = getClass().getSimpleName();

    private static PluginHostInvokeUtility mInstance = new PluginHostInvokeUtility();
    /**
     * Last value written by the base64Encode callback or by its failure path; shared across calls.
     */
    private byte[] mEndata;

    private PluginHostInvokeUtility() {

    }

    public static PluginHostInvokeUtility getInstance() {
        if (mInstance == null) {
            mInstance = new PluginHostInvokeUtility();
        }
        return mInstance;
    }

    public void loadUrlWithLightBrowser(String url, boolean hasPublicParams, String loadParams) {
        try {
            // Any exception is swallowed without logging, so the caller gets no sign of failure.
            PluginHostInvokeUtils.invokeHostUtility("loadUrlWithPluginStackLightBrowser", new Class[] {
                    String.class, boolean.class, String.class
            }, new Object[] {
                    url, hasPublicParams, loadParams
            }, new HostInvokeCallback() {

                @Override
                public void onResult(int statusCode, Object result) {
                    printCallBack(statusCode, result);
                }
            });
        } catch (Exception e) {
        }
    }

    public byte[] base64Encode(byte[] data) {
        try {
            PluginHostInvokeUtils.invokeHostUtility("B64Encode", new Class[] {
                byte[].class
            }, new Object[] {
                data
            }, new HostInvokeCallback() {

                @Override
                public void onResult(int statusCode, Object result) {
                    mEndata = (byte[]) result;
                    printCallBack(statusCode, result);
                }
            });
        } catch (Exception e) {
            // On failure the caller receives the bytes of the text "null" rather than a null
            // array.
            mEndata = "null".getBytes();
            Log.e(TAG, "no method found" + e.getMessage());
        }

        // If the callback did not run during the call, this is the value left by an earlier call,
        // or null before any call.
        return mEndata;
    }

    private void printCallBack(int statusCode, Object result) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("status_code", statusCode);
            jObject.put("result", result);
            Log.i(TAG, jObject.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
