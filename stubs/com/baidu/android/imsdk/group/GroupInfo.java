/* Stand-in for the host's IM SDK group info (the SDK is not served): a data class over the group's JSON. */
package com.baidu.android.imsdk.group;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo {

    private final JSONObject mJson;

    public GroupInfo(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public String getGroupId() {
        return mJson.optString("groupid");
    }

    public String getGroupName() {
        return mJson.optString("name");
    }

    public int getNum() {
        return mJson.optInt("num");
    }
}
