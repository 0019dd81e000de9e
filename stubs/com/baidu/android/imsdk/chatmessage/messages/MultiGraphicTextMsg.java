/* Stand-in for the host's IM SDK message MultiGraphicTextMsg (type 9): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class MultiGraphicTextMsg extends ChatMsg {

    public MultiGraphicTextMsg() {
        super(9);
    }
}
