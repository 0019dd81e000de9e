/*
 * Stand-in for the host's IM SDK message DuPaEvaluationMsg (type 33): a question with the answers
 * to choose from ("items": title and callback key), or, built from a callback key, the answer sent.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DuPaEvaluationMsg extends ChatMsg {

    public DuPaEvaluationMsg() {
        super(33);
    }

    public DuPaEvaluationMsg(String callbackKey) {
        this();
        put("callback_key", callbackKey);
    }

    public String getText() {
        return optString("text");
    }

    public List<EvaluationItem> getEvaluationItems() {
        JSONArray items = content().optJSONArray("items");
        if (items == null) {
            return null;
        }
        List<EvaluationItem> list = new ArrayList<EvaluationItem>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new EvaluationItem(item.optString("title"), item.optString("callback_key")));
        }
        return list;
    }

    public static class EvaluationItem {
        public String mTitle;
        public String mCallbackKey;

        public EvaluationItem(String title, String callbackKey) {
            mTitle = title;
            mCallbackKey = callbackKey;
        }
    }
}
