package com.baidu.sumeru.implugin.ui.fragment.observer;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.List;

/**
 * Message events for one chat screen. SendMsgManager keeps one per tag, and getCurrentKey returns
 * the tag registered last.
 */
public interface ISendMsgListener {

    /**
     * 发送消息
     * @param msg
     */
    void onSendMsg(ChatMsg msg);

    /**
     * 接收消息
     */
    void onReceiveMsg(List<ChatMsg> msgs);

    /**
     * 更新消息
     * @param msg
     */
	void onSendUpdateMsg(ChatMsg msg);

    /**
     * 更新状态
     * @param msg
     */
    void onUpdateStatus(ChatMsg msg);

    /**
     * 停止音频播放
     */
    void onStopAudio();

    /**
     * 首刷数据
     */
    void onFirstFetchMsg();

    /**
     * 发送bos消息
     * @param msg
     */
    void onSendBosMsg(ChatMsg msg);

    /**
     * 删除消息
     */
    void onDeleteMsg(List<Long> msgIds);

    /**
     * 删除消息
     */
    void onDeleteMsgs();

    void onSelectEndMsg();

}
