/* Stand-in for the host's IM SDK message SchemaMsg (type 2011): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class SchemaMsg extends ChatMsg {

    public SchemaMsg() {
        super(2011);
    }

    public String getText() {
        return optString("text");
    }
}
