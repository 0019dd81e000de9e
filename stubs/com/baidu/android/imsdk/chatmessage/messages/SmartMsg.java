/*
 * Stand-in for the host's IM SDK message SmartMsg (type 21): its fields live in the JSON content
 * (title and icon of the sending service, "items" with title, description, image and url; an item
 * with an image is a media item, one without a link).
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SmartMsg extends ChatMsg {

    public SmartMsg() {
        super(21);
    }

    public String getTitle() {
        return optString("title");
    }

    public String getIcon() {
        return optString("icon");
    }

    public List<Item> getItems() {
        List<Item> list = new ArrayList<Item>();
        JSONArray items = content().optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new Item(item.optString("title"), item.optString("description"),
                    item.optString("image"), item.optString("url")));
        }
        return list;
    }

    public static class Item {
        public String mTitle;
        public String mDescription;
        public String mImage;
        public String mUrl;

        public Item(String title, String description, String image, String url) {
            mTitle = title;
            mDescription = description;
            mImage = image;
            mUrl = url;
        }
    }
}
