/*
 * Turns chat-state notifications into UI work on ActivityChat, mostly by sending message codes to
 * the activity's handler. Title changes and group-number changes share one path. For the C2C and
 * DUZHAN categories, ShieldIconRunnable runs on the UI thread and calls back into
 * updateShieldDrawable. For other categories, group info is requested from the plugin host, and
 * GroupInfoCallback then posts the activity's title runnable. All category and contact state is
 * read from static ChatInfo fields.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.util.ArrayList;

class ChatStateUpdater implements ActivityChat.IUpdateChatState {
    final ActivityChat chat;

    ChatStateUpdater(ActivityChat chat) {
        this.chat = chat;
    }

    public void onTitleChange() {
        updateTitle();
    }

    private void updateTitle() {
        // The category is checked here only to pick the path; ShieldIconRunnable reads ChatInfo
        // again when it runs, so changes made in between are picked up.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C
                || ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            chat.getActivity().runOnUiThread(new ShieldIconRunnable(this));
        } else {
            // Group chats: the title depends on the group info fetched from the host
            ArrayList<String> groupids = new ArrayList<String>();
            // The contacter id serves as the single group id, so the callback uses only the first
            // group returned.
            groupids.add(String.valueOf(ChatInfo.mContacter));
            PluginHostFactory.getInstance().getGroupInfo(chat.getApplicationContext(), groupids, new GroupInfoCallback(this));
        }
    }

    /**
     * Reached through ShieldIconRunnable on the UI thread, which matters because it changes
     * mTitleView.
     */
    final void updateShieldDrawable(boolean haveShield) {
        Drawable shieldDrawable = null;
        if (haveShield) {
            shieldDrawable = ContextCompat.getDrawable(chat.getActivity(), ThemeManager.getCurrentThemeRes(chat.getActivity(), R.drawable.bd_im_shield_icon));
            int width = shieldDrawable.getMinimumWidth();
            int height = shieldDrawable.getMinimumHeight();
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            shieldDrawable.setBounds(0, 0, width, height);
            chat.mTitleView.setCompoundDrawables(null, null, shieldDrawable, null);
        } else {
            // Passing null on all four sides removes a shield icon shown earlier.
            chat.mTitleView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void onInputStatuChange(int status) {
        // Only status 0 sends a message; any other status is ignored here.
        if (status == 0) {
            chat.mHandler.sendEmptyMessage(ActivityChat.MSG_INPUT_STATUS);
        }
    }

    public void onGroupNumberChange() {
        updateTitle();
    }

    public void onFinishChat() {
        chat.mHandler.sendEmptyMessage(ActivityChat.MSG_FINISH_CHAT);
    }

    public void onNewMsgsTip() {
        chat.mHandler.sendEmptyMessage(ActivityChat.MSG_NEW_MSGS_TIP);
    }

    public void onPosterChanged(boolean show) {
        Message msg = new Message();
        msg.what = ActivityChat.MSG_POSTER_CHANGED;
        // The flag travels in arg1 as 1 or 0, so the handler needs no object to read it.
        msg.arg1 = show ? 1 : 0;
        chat.mHandler.sendMessage(msg);
    }

    public void onReOpenChat() {
        LogcatUtil.d(chat.TAG, "mHandler.sendEmptyMessage(MSG_REOPEN_CHAT)...");
        chat.mHandler.sendEmptyMessage(ActivityChat.MSG_REOPEN_CHAT);
    }

}
