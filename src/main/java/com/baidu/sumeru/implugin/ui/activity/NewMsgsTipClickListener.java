/*
 * Forwards clicks on the new-messages tip to ActivityChat's static handler, passing the stored
 * activity.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.view.View;

class NewMsgsTipClickListener implements android.view.View.OnClickListener {
    final ActivityChat chat;

    NewMsgsTipClickListener(ActivityChat chat) {
        this.chat = chat;
    }

    public void onClick(View view) {
        ActivityChat.onNewMsgsTipClick(chat);
    }
}
