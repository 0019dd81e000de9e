/*
 * Routes a host's plugin call, by method name, to one of two activity launches and reports the
 * outcome through the callback. The JSON parameter string is not parsed here; it is handed
 * unchanged to the started activity as an intent extra. invoke also saves the first listener it
 * receives in a static field, shared by all instances. The two launch methods are public and
 * static, so they can also be called directly without going through invoke.
 */
package com.baidu.sumeru.implugin;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.plugin.api.IPluginInvoker;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.activity.ActivityPaSetting;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.PluginConstant;

import java.util.HashSet;
import java.util.Set;

public class PluginInvoker implements IPluginInvoker {

    private final static String METHOD_INVOKE_HOST = "startIMPlugin";
    /**
     * Static and public, so one value is shared process-wide; invoke replaces it only when at
     * least one listener is passed.
     */
    public static InvokeListener mInvokeListener = null;

    // 调起设置页
    private final static String METHOD_INVOKE_PASETTING = "startPaSettingActivity";

    @Override
    public Set<String> getMethodList() {
        // A new empty set is returned on every call, so no names are advertised here even though
        // invoke handles two.
        return new HashSet<String>();
    }

    @Override
    public void invoke(Context context, String packageName,
            String methodName, String paramsJSONStr,
            InvokeCallback callback, InvokeListener... listeners) {

        // A null or empty listener array keeps the previously stored listener rather than clearing
        // it.
        if (listeners == null) {

        } else if (listeners.length <= 0) {

        } else {
            mInvokeListener = listeners[0];
        }
        boolean started = false;
        // The comparison is case-sensitive, and any other name leaves started false.
        if (METHOD_INVOKE_HOST.equals(methodName)) {
            started = openChatPlugin(context, paramsJSONStr);
        } else if (METHOD_INVOKE_PASETTING.equals(methodName)) {
            started = openPaSettingActivity(context, paramsJSONStr);
        }
        // Success is reported once startActivity has returned. A launch exception is caught
        // and logged, and the callback gets -1, as does an unknown method.
        if (started) {
            callback.onResult(0, "startSuccess");
        } else {
            callback.onResult(-1, "startfailure");
        }
    }

    public static boolean openChatPlugin(Context context, String paramsJSONStr) {

        LogcatUtil.d("PluginInvoker", "invoke:" + paramsJSONStr);
        // NEW_TASK lets the launch work when the context is not an activity, such as an
        // application context.
        Intent intent = new Intent(context, ActivityChat.class);
        intent.putExtra(PluginConstant.INVOKER_JSON, paramsJSONStr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from startActivity, for example when no activity resolves, becomes a false
        // result instead of propagating.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogcatUtil.e("PluginInvoker", e.getMessage());
            return false;
        }
        return true;
    }

    public static boolean openPaSettingActivity(Context context,
            String paramsJSONStr) {
        LogcatUtil.d("PluginInvoker", "invoke:" + paramsJSONStr);
        // Same steps as openChatPlugin, but the intent targets the settings activity.
        Intent intent = new Intent(context, ActivityPaSetting.class);
        intent.putExtra(PluginConstant.INVOKER_JSON, paramsJSONStr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogcatUtil.e("PluginInvoker", e.getMessage());
            return false;
        }
        return true;
    }
}
