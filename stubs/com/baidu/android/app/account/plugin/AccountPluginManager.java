// Stand-in for the host app's account API: the listener types the plug-in hands to the host's
// login and phone-binding calls. The plug-in neither implements nor calls any of their methods.
package com.baidu.android.app.account.plugin;

public interface AccountPluginManager {

    interface OnPluginLoginResultListener {
    }

    interface OnBindPhoneListener {
    }
}
