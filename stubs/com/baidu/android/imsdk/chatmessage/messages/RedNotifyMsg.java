/* Stand-in for the host's IM SDK message RedNotifyMsg (type 2010): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class RedNotifyMsg extends ChatMsg {

    public RedNotifyMsg() {
        super(2010);
    }

    public String getOrderId() {
        return optString("order_id");
    }
}
