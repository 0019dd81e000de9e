/* Stand-in for the host app's plug-in API (the host is not part of this project): only what the plug-in calls. */
package com.baidu.searchbox.plugin.api;

public class PluginInvokeException extends Exception {
    public PluginInvokeException(String message) {
        super(message);
    }
}
