/* Stand-in for the host's IM SDK chat user (the SDK is not served): a data class over the user's JSON. */
package com.baidu.android.imsdk.chatuser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUser {

    private final JSONObject mJson;

    public ChatUser(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public long getUk() {
        return mJson.optLong("uk");
    }

    public String getUserName() {
        return mJson.optString("name");
    }

    public String getIconUrl() {
        return mJson.optString("icon");
    }

    public int getShield() {
        return mJson.optInt("shield");
    }
}
