package com.baidu.sumeru.implugin.manager;

import android.content.Context;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;

/**
 * Passes the outcome of a message send to the chat screen registered under the sender's key in
 * SendMsgManager. A key with no screen (the chat was closed) drops the outcome.
 */
public class ChatManager {

    private static ChatManager mInstance;

    private ChatManager() {
    }

    public static synchronized ChatManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChatManager();
        }
        return mInstance;
    }

    /** Hands msg to the host; the outcome goes to the chat registered under key. */
    public void sendMsg(Context context, ChatMsg msg, final String key) {
        PluginHostFactory.getInstance().sendMessage(context, msg, new PluginHostFactory.IPluginSendMessageListener() {
            @Override
            public void onSendMessageResult(int code, ChatMsg chatMsg) {
                onSendMsgResult(code, chatMsg, key);
            }
        });
    }

    /**
     * Marks the message failed (status 2), so its row shows the resend icon.
     */
    public void onSendMsgFailed(ChatMsg msg, String key) {
        msg.setStatus(ChatMsg.STATUS_FAILED);
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(key);
        if (listener != null) {
            listener.onUpdateStatus(msg);
        }
    }

    /**
     * Code 0 from the host means sent; any other code marks the message failed.
     */
    public void onSendMsgResult(int code, ChatMsg msg, String key) {
        if (code != 0) {
            onSendMsgFailed(msg, key);
            return;
        }
        msg.setStatus(ChatMsg.STATUS_SENT);
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(key);
        if (listener != null) {
            listener.onSendUpdateMsg(msg);
        }
    }
}
