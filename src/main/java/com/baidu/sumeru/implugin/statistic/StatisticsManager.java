package com.baidu.sumeru.implugin.statistic;

import android.content.Context;

import com.baidu.sumeru.implugin.plugin.PluginHostInvokeIM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the plug-in's click statistics: each event goes to the host's UBC manager as the event
 * id (e.g. "417") with a JSON content naming the action ({"type": ...}).
 */
public class StatisticsManager {

    private static StatisticsManager sInstance;

    /** The single instance; context is not needed to send events. */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    /** Records action type under event id. */
    public void add(String id, String type) {
        send(id, content(type, null, null));
    }

    /** Records action type under event id, with an optional value (null for none). */
    public void addNewAction(String id, String type, String value) {
        send(id, content(type, "value", value));
    }

    /** Records a chat action type under event id with the time it happened (millis). */
    public void addNewChatAction(String id, String type, long time) {
        send(id, content(type, "time", time));
    }

    private static String content(String type, String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (key != null && value != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void send(String id, String content) {
        PluginHostInvokeIM.onEvent(id, content);
    }
}
