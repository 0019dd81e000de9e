/*
 * Stand-in for the host's IM SDK message TempletMsg (type 12): its fields live in the JSON content
 * (title, first, "keywords" as name and value pairs, remark, url).
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TempletMsg extends ChatMsg {

    public TempletMsg() {
        super(12);
    }

    public String getTitle() {
        return optString("title");
    }

    public String getFirst() {
        return optString("first");
    }

    public String getRemark() {
        return optString("remark");
    }

    public String getUrl() {
        return optString("url");
    }

    public List<Keyword> getKeywords() {
        List<Keyword> list = new ArrayList<Keyword>();
        JSONArray items = content().optJSONArray("keywords");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new Keyword(item.optString("name"), item.optString("value")));
        }
        return list;
    }

    public static class Keyword {
        public String mName;
        public String mValue;

        public Keyword(String name, String value) {
            mName = name;
            mValue = value;
        }
    }
}
