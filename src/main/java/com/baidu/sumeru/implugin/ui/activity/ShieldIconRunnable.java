/*
 * Posted to the UI thread by ChatStateUpdater, it shows or hides the title's shield icon from the
 * static chat info of the current category.
 */
package com.baidu.sumeru.implugin.ui.activity;

import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.util.LogcatUtil;

class ShieldIconRunnable implements Runnable {
    final ChatStateUpdater chatState;

    ShieldIconRunnable(ChatStateUpdater chatState) {
        this.chatState = chatState;
    }

    public void run() {
        // C2C reads mChatUser and DUZHAN reads mPainfo; a shield value of 1 shows the icon and any
        // other value hides it, while a null object leaves it unchanged.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
            if (ChatInfo.mChatUser != null) {
                LogcatUtil.e(chatState.chat.TAG, "ChatInfo.mChatUser :" + ChatInfo.mChatUser.toString());
                chatState.updateShieldDrawable(ChatInfo.mChatUser.getShield() == 1);
                return;
            }
        }
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            if (ChatInfo.mPainfo != null) {
                LogcatUtil.e(chatState.chat.TAG, "ChatInfo.mPainfo :" + ChatInfo.mPainfo.toString());
                chatState.updateShieldDrawable(ChatInfo.mPainfo.getShield() == 1);
            }
        }
    }
}
