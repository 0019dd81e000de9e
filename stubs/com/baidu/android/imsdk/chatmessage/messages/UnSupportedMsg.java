/* Stand-in for the host's IM SDK message UnSupportedMsg (type 10000): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class UnSupportedMsg extends ChatMsg {

    public UnSupportedMsg() {
        super(10000);
    }

    public String getText() {
        return optString("text");
    }
}
