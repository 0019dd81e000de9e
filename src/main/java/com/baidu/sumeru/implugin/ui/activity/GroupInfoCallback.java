/*
 * Receives the result of the host group-info lookup started by ChatStateUpdater, stores the first
 * group on the activity and schedules a title refresh on success.
 */
package com.baidu.sumeru.implugin.ui.activity;

import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;

import java.util.ArrayList;

class GroupInfoCallback implements PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupInfo>> {
    final ChatStateUpdater chatState;

    GroupInfoCallback(ChatStateUpdater chatState) {
        this.chatState = chatState;
    }

    public void onResult(int errCode, String msg, ArrayList<GroupInfo> value) {
        if (value.size() > 0) {
            chatState.chat.mGroupInfo = value.get(0);
        }
        // Refresh the title once the group info is available
        if (errCode == 0 && chatState.chat.mGroupInfo != null) {
            chatState.chat.mHandler.post(chatState.chat.mTitleRunnable);
        }
    }
}
