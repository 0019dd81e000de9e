/* Stand-in for the host's IM SDK group member (the SDK is not served): a data class over the member's JSON. */
package com.baidu.android.imsdk.group;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember {

    private final JSONObject mJson;

    public GroupMember(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public long getUk() {
        return mJson.optLong("uk");
    }

    public String getNickName() {
        return mJson.optString("nickname");
    }
}
