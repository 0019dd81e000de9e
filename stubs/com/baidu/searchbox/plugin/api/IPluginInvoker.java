/* Stand-in for the host app's plug-in API (the host is not part of this project): only what the plug-in calls. */
package com.baidu.searchbox.plugin.api;

import android.content.Context;

import java.util.Set;

public interface IPluginInvoker {
    Set<String> getMethodList();

    void invoke(Context context, String packageName, String methodName, String paramsJSONStr,
            InvokeCallback callback, InvokeListener... listeners);
}
