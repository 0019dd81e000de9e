/*
 * Stand-in for the host's IM SDK message MultiGraphicTextMsg (type 9): its fields live in the JSON
 * content; "articles" lists the articles (title, cover, url), the first one shown big.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MultiGraphicTextMsg extends ChatMsg {

    public MultiGraphicTextMsg() {
        super(9);
    }

    public List<Article> getArticles() {
        List<Article> list = new ArrayList<Article>();
        JSONArray items = content().optJSONArray("articles");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new Article(item.optString("title"), item.optString("cover"), item.optString("url")));
        }
        return list;
    }

    public static class Article {
        public String mTitle;
        public String mCover;
        public String mUrl;

        public Article(String title, String cover, String url) {
            mTitle = title;
            mCover = cover;
            mUrl = url;
        }
    }
}
