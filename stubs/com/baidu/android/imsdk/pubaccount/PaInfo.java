/*
 * Stand-in for the host's IM SDK public-account info (the SDK is not served): a data class over
 * the account's JSON, as the host stand-in loads it.
 */
package com.baidu.android.imsdk.pubaccount;

import org.json.JSONException;
import org.json.JSONObject;

public class PaInfo {

    private final JSONObject mJson;

    public PaInfo(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public long getPaId() {
        return mJson.optLong("paid");
    }

    public String getNickName() {
        return mJson.optString("nickname");
    }

    public String getAvatar() {
        return mJson.optString("avatar");
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    public String getUrl() {
        return mJson.optString("url");
    }

    public String getSchema() {
        return mJson.optString("schema");
    }

    public String getThirdExt() {
        return mJson.optString("third_ext");
    }

    public int getSubtype() {
        return mJson.optInt("subtype");
    }

    public int getSubsetType() {
        return mJson.optInt("subset_type");
    }

    public int getHasIdentity() {
        return mJson.optInt("has_identity");
    }

    public int getSubscribe() {
        return mJson.optInt("subscribe");
    }

    public void setSubscribe(int subscribe) {
        put("subscribe", subscribe);
    }

    public int getMarkTop() {
        return mJson.optInt("mark_top");
    }

    public void setMarkTop(int markTop) {
        put("mark_top", markTop);
    }

    public int getShield() {
        return mJson.optInt("shield");
    }

    public void setShield(int shield) {
        put("shield", shield);
    }

    public boolean isMsgNotify() {
        return mJson.optBoolean("msg_notify", true);
    }

    public void setMsgNotify(boolean notify) {
        put("msg_notify", notify);
    }

    /** The account's JSON text; new PaInfo(toString()) makes a copy. */
    @Override
    public String toString() {
        return mJson.toString();
    }

    private void put(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
