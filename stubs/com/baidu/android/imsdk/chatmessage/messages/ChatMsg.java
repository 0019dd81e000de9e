/*
 * Stand-in for the host's IM SDK message (the SDK is not served): a plain data class. What a
 * message says is its content, a JSON object; the subclasses read and write their fields there.
 * Status: 0 sent, 1 sending, 2 failed (as the plug-in's items and uploader use it).
 */
package com.baidu.android.imsdk.chatmessage.messages;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsg {

    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    private long mMsgId;
    private long mMsgTime;
    private int mMsgType;
    private int mStatus;
    private long mContacter;
    private long mFromUser;
    private int mCategory;
    private int mChatType;
    private boolean mClicked;
    private boolean mReSend;
    private String mTips;
    private JSONObject mContent = new JSONObject();

    protected ChatMsg(int msgType) {
        mMsgType = msgType;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public boolean isMsgSendSuccess() {
        return mStatus == STATUS_SENT;
    }

    public long getContacter() {
        return mContacter;
    }

    public void setContacter(long contacter) {
        mContacter = contacter;
    }

    public long getFromUser() {
        return mFromUser;
    }

    public void setFromUser(long fromUser) {
        mFromUser = fromUser;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public boolean isClicked() {
        return mClicked;
    }

    public void markClicked(Context context) {
        mClicked = true;
    }

    public boolean isReSend() {
        return mReSend;
    }

    public void setReSend(boolean reSend) {
        mReSend = reSend;
    }

    public String getTips() {
        return mTips;
    }

    public String getMsgContent() {
        return mContent.toString();
    }

    public void setMsgContent(String content) {
        try {
            mContent = new JSONObject(content);
        } catch (JSONException e) {
            mContent = new JSONObject();
        }
    }

    protected JSONObject content() {
        return mContent;
    }

    protected String optString(String key) {
        return mContent.optString(key, "");
    }

    protected void put(String key, Object value) {
        try {
            mContent.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
