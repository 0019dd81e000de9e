/*
 * Turns a public account's menu JSON into a MenuInfo holding the account id, version, refresh
 * time, the raw text and a tree of MenuItemInfo buttons. getIMMenu reads the top-level fields and
 * hands the button array to MenuItemInfo.parse. parse calls itself for each sub_button array, so
 * the nesting has no fixed depth. A JSON error anywhere in the tree makes getIMMenu return null
 * rather than a partial menu.
 */
package com.baidu.sumeru.implugin.menu;

import com.baidu.android.imsdk.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A public account's bottom menu, read from the server's custom_menu JSON, which is also the form
 * it is stored in.
 */
public class MenuInfo {
    private static final String TAG = MenuInfo.class.getSimpleName();
    /** The button opens its url. */
    public static final String TYPE_VIEW = "view";

    private long paId;
    private long versionId;
    private long menuRefreshTs;
    private String json;
    /**
     * Filled once by getIMMenu. The getter hands out this same list, so changes a caller makes to
     * it show in the menu.
     */
    private final List<MenuItemInfo> menuItems = new ArrayList<MenuItemInfo>();

    /**
     * 解析菜单json, e.g. {"pa_uid":7,"version_id":2,"refresh_ts":100,"button":[{"button_id":"b1",
     * "name":"News","type":"click"},{"button_id":"b2","name":"More","sub_button":[...]}]};
     * null when the text is not such JSON.
     */
    public static MenuInfo getIMMenu(String json) {
        try {
            JSONObject root = new JSONObject(json);
            MenuInfo menu = new MenuInfo();
            menu.json = json;
            // pa_uid is the one required field: without it getLong throws and the whole menu is
            // null, while version_id and refresh_ts fall back to 0.
            menu.paId = root.getLong("pa_uid");
            menu.versionId = root.optLong("version_id");
            menu.menuRefreshTs = root.optLong("refresh_ts");
            // A missing "button" array gives null here, which parse turns into an empty list.
            menu.menuItems.addAll(MenuItemInfo.parse(root.optJSONArray("button")));
            return menu;
        } catch (JSONException e) {
            LogUtils.e(TAG, "bad menu json: " + e.getMessage());
            return null;
        }
    }

    public long getPaId() {
        return paId;
    }

    public long getVersionId() {
        return versionId;
    }

    public long getMenuRefreshTs() {
        return menuRefreshTs;
    }

    /** The JSON the menu was read from. */
    public String getJson() {
        return json;
    }

    public List<MenuItemInfo> getMenuItems() {
        return menuItems;
    }

    /**
     * One button of the menu; a button with sub-buttons only opens them.
     */
    public static class MenuItemInfo {
        private String id;
        private String name;
        private String type;
        private String url;
        private final List<MenuItemInfo> subItems = new ArrayList<MenuItemInfo>();

        static List<MenuItemInfo> parse(JSONArray array) throws JSONException {
            List<MenuItemInfo> items = new ArrayList<MenuItemInfo>();
            // A null array ends the loop at once, so a button without sub_button gets an empty
            // subItems list.
            for (int i = 0; array != null && i < array.length(); i++) {
                // An element that is not a JSON object throws here, and getIMMenu then drops the
                // whole menu.
                JSONObject button = array.getJSONObject(i);
                MenuItemInfo item = new MenuItemInfo();
                // optString gives "" for an absent key, so these four fields are never null.
                item.id = button.optString("button_id");
                item.name = button.optString("name");
                item.type = button.optString("type");
                item.url = button.optString("url");
                item.subItems.addAll(parse(button.optJSONArray("sub_button")));
                items.add(item);
            }
            return items;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public List<MenuItemInfo> getSubItems() {
            return subItems;
        }
    }
}
