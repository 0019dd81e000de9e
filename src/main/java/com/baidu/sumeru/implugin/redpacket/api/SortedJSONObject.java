package com.baidu.sumeru.implugin.redpacket.api;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON object whose text keeps the keys in the order orderput added them, so a signed text is the
 * same on both ends.
 */
public class SortedJSONObject extends JSONObject {

    private final LinkedHashMap<String, Object> mOrdered = new LinkedHashMap<>();

    /**
     * Puts the value and appends its key to the text order; a key put again keeps its first place.
     */
    public SortedJSONObject orderput(String name, Object value) throws JSONException {
        put(name, value);
        mOrdered.put(name, value);
        return this;
    }

    /**
     * Writes the keys in insertion order, e.g. {"bduid":1,"time":2}.
     */
    @Override
    public String toString() {
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            for (Map.Entry<String, Object> entry : mOrdered.entrySet()) {
                stringer.key(entry.getKey()).value(entry.getValue());
            }
            stringer.endObject();
            return stringer.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
