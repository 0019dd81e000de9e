/* Stand-in for the host's IM SDK message SignleGraphicTextMsg (type 8): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class SignleGraphicTextMsg extends ChatMsg {

    public SignleGraphicTextMsg() {
        super(8);
    }

    public String getTitle() {
        return optString("title");
    }

    public String getDigest() {
        return optString("digest");
    }

    public String getCover() {
        return optString("cover");
    }

    public String getCovers() {
        return optString("covers");
    }

    public String getUrl() {
        return optString("url");
    }
}
