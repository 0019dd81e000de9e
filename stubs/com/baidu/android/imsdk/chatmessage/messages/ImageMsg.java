/* Stand-in for the host's IM SDK message ImageMsg (type 1): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class ImageMsg extends ChatMsg {

    public ImageMsg() {
        super(1);
    }

    public String getLocalUrl() {
        return optString("local_url");
    }

    public void setLocalUrl(String value) {
        put("local_url", value);
    }

    public String getRemoteUrl() {
        return optString("url");
    }

    public void setRemoteUrl(String value) {
        put("url", value);
    }

    public String getThumbUrl() {
        return optString("thumbnail");
    }

    public void setThumbUrl(String value) {
        put("thumbnail", value);
    }

    public int getProgress() {
        return content().optInt("progress");
    }

    public void setProgress(int value) {
        put("progress", value);
    }

    public void setContent(String value) {
        put("url", value);
    }
}
