/* Stand-in for the host's IM SDK message TempletMsg (type 12): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class TempletMsg extends ChatMsg {

    public TempletMsg() {
        super(12);
    }
}
