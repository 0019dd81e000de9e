/* Stand-in for the host's IM SDK message RedPackMsg (type 16): its fields live in the JSON content. */
package com.baidu.android.imsdk.chatmessage.messages;

public class RedPackMsg extends ChatMsg {

    public RedPackMsg() {
        super(16);
    }

    public String getBusiLogo() {
        return optString("busi_logo");
    }

    public String getRedPacketId() {
        return optString("redpacket_id");
    }

    public String getSendName() {
        return optString("send_name");
    }

    public String getSenderUid() {
        return optString("sender_uid");
    }

    public String getWish() {
        return optString("wish");
    }
}
