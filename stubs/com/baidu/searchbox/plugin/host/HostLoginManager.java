// Stand-in for the host app's login manager (plug-in API manager id 2). The signed-in user comes
// from system properties: host.uid, host.uk, host.bduss, host.displayname (and optionally
// host.portrait). No host.uid means nobody is signed in.
package com.baidu.searchbox.plugin.host;

import com.baidu.android.app.account.plugin.AccountPluginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HostLoginManager {

    private static String prop(String name) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public String getUserId() {
        return prop("host.uid");
    }

    public String getBduss() {
        return prop("host.bduss");
    }

    public String getDisplayName() {
        return prop("host.displayname");
    }

    public String getPToken() {
        return "";
    }

    public String getSToken() {
        return "";
    }

    public boolean isLogin() {
        return prop("host.uid") != null;
    }

    /** The signed-in account as JSON (uid, uk, bduss, displayname, portrait), or null. */
    public String getBoxAccount() {
        if (!isLogin()) {
            return null;
        }
        try {
            JSONObject account = new JSONObject();
            account.put("uid", getUserId());
            account.put("uk", prop("host.uk") == null ? "" : prop("host.uk"));
            account.put("bduss", getBduss() == null ? "" : getBduss());
            account.put("displayname", getDisplayName() == null ? "" : getDisplayName());
            account.put("portrait", prop("host.portrait") == null ? "" : prop("host.portrait"));
            return account.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Answers (through the invoke callback) whether the user is signed in. The listener type
     * declares no method, so nothing is called on it.
     */
    public boolean login(String displayText, AccountPluginManager.OnPluginLoginResultListener listener) {
        return isLogin();
    }
}
