/*
 * Abstract holder for system notice rows: subclasses fill a time label and a text view from the
 * message in init and supply their root and content views.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

abstract public class NotifyItem {
    public TextView mTimeTxt;
    abstract public void init(Context mContext, ChatMsg msg);
    abstract public TextView getTextView();
    abstract public View getConvertView();
    abstract public View getContentView();
}
