/* Stand-in for the host's IM SDK message TextMsg (type 0): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class TextMsg extends ChatMsg {

    public TextMsg() {
        super(0);
    }

    public String getText() {
        return optString("text");
    }

    public void setText(String value) {
        put("text", value);
    }
}
