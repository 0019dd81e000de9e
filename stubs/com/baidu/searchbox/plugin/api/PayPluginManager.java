// Stand-in for the host app's plug-in API: the callback types of the host's pay manager.
package com.baidu.searchbox.plugin.api;

public interface PayPluginManager {

    /** Payment result: code 0 means paid, anything else means not paid. */
    interface PayPluginCallback {
        void onResult(int resultCode, String resultMessage);
    }

    interface DoRealNameCallback {
    }
}
