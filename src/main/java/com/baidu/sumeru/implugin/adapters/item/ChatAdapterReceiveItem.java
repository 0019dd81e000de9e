/*
 * Base holder for received message rows: time label, avatar, VIP badge and optional name, age and
 * extra labels, with the root and content views that subclasses supply.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

abstract public class ChatAdapterReceiveItem {
    public TextView mTimeTxt;
    public ImageView mHeadView;
    public ImageView mVipView;
    public TextView mNameView = null;
    public TextView mAgeView = null;
    public TextView mConsView = null;

    public void init(Context mContext, ChatMsg msg){

    };

    abstract public View getConvertView();
    abstract public View getContentView();

    /**
     * Unchecked cast; the return type comes from the variable it is assigned to, and a wrong view
     * class fails with ClassCastException at that point.
     */
    public <T extends View> T findView(View page, int id) {
        return (T) page.findViewById(id);
    }
}
