/* Stand-in for the host's IM SDK message AudioMsg (type 2): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class AudioMsg extends ChatMsg {

    public AudioMsg() {
        super(2);
    }

    public int getDuration() {
        return content().optInt("duration");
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

    public void setContent(String url, int format, int duration) {
        put("url", url);
        put("format", format);
        put("duration", duration);
    }
}
