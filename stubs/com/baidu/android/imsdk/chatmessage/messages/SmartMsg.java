/* Stand-in for the host's IM SDK message SmartMsg (type 21): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class SmartMsg extends ChatMsg {

    public SmartMsg() {
        super(21);
    }
}
