/*
 * Wraps the host's login-manager calls behind a singleton. The account getters all go through
 * invokeNoParamsMethod, which calls the host with an empty argument list, stores the callback's
 * value in the shared mResult field and then returns that field. login forwards a display text and
 * listener to the host, while bindPhone goes to the IM manager instead. Every callback here only
 * logs its status code through printCallBack.
 */
package com.baidu.sumeru.implugin.plugin;

import android.util.Log;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件真正调用宿主登录相关的类
 */
public class PluginHostInvokeLogin {

    private final static String TAG = PluginHostInvokeLogin.class.getSimpleName();

    /**
     * Created eagerly; getInstance builds a new one only if this field has been set to null.
     */
    private static PluginHostInvokeLogin mInstance = new PluginHostInvokeLogin();

    private PluginHostInvokeLogin() {

    }

    public static PluginHostInvokeLogin getInstance() {
        if (mInstance == null) {
            mInstance = new PluginHostInvokeLogin();
        }
        return mInstance;
    }

    /**
     * Shared by every getter, so it holds whatever the most recent callback from any getter wrote.
     */
    private String mResult;

    public String getBduss() {
        return invokeNoParamsMethod("getBduss");
    }

    public String getBoxAccount() {
        return invokeNoParamsMethod("getBoxAccount");
    }

    public String getDisplayName() {
        return invokeNoParamsMethod("getDisplayName");
    }


    public String getPToken() {
        return invokeNoParamsMethod("getPToken");
    }

    public String getSToken() {
        return invokeNoParamsMethod("getSToken");
    }

    public String getUserId() {
        return invokeNoParamsMethod("getUserId");
    }

    public boolean isLogin() {
        // Case-insensitive match on "true"; a null result, the string "null" or any other text
        // gives false.
        String isLogin = invokeNoParamsMethod("isLogin");
        if ("true".equalsIgnoreCase(isLogin)) {
            return true;
        } else {
            return false;
        }
    }

    private String invokeNoParamsMethod(String method) {
        if (method != null) {
            try {
                PluginHostInvokeUtils.invokeHostLogin(method, new Class[] {}, new Object[] {},
                        new HostInvokeCallback() {

                            @Override
                            public void onResult(int statusCode, Object result) {
                                printCallBack(statusCode, result);
                                // String.valueOf turns a null host result into the four-letter
                                // string "null", not a null reference.
                                mResult = String.valueOf(result);
                            }
                        });
                // Returns what the callback stored if it ran during invokeHostLogin; otherwise the
                // value left by an earlier call, or null if no callback has run yet.
                return mResult;
            } catch (Exception e) {
                // On failure the getter returns null, which isLogin reads as logged out.
                Log.i(TAG, "no method found" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    public void login(String displayText, final PluginHostFactory.IPluginLoginResultListener loginResultListener) {

        try {
            // The listener itself is handed to the host as an argument, so the login outcome
            // reaches loginResultListener from the host; this callback only logs the status.
            PluginHostInvokeUtils.invokeHostLogin("login",
                    new Class[] {String.class, AccountPluginManager.OnPluginLoginResultListener.class},
                    new Object[] {displayText, loginResultListener}, new HostInvokeCallback() {

                        @Override
                        public void onResult(int statusCode, Object result) {
                            printCallBack(statusCode, result);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "no method found" + e.getMessage());
        }
    }

    public void bindPhone(PluginHostFactory.IPluginLoginResultListener bindPhoneListener) {
        try {
            // Routed to the IM manager (id 11) rather than the login manager used by the other
            // methods in this class.
            PluginHostInvokeUtils.invokeHostIM("bindPhone",
                    new Class[] {AccountPluginManager.OnPluginLoginResultListener.class},
                    new Object[] {bindPhoneListener}, new HostInvokeCallback() {

                        @Override
                        public void onResult(int statusCode, Object result) {
                            printCallBack(statusCode, result);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "no method found" + e.getMessage());
        }
    }

    /**
     * The result argument is ignored; only the status code is logged, under the "status_code" key.
     */
    private void printCallBack(int statusCode, Object result) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("status_code", statusCode);
            Log.i(TAG, jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
