/*
 * Base holder for pushed content rows: a title, time label and image view, with image loader
 * options for rounded images, plus the root and content views that subclasses supply.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

abstract public class ChatAdapterPushItem {
    public TextView mTimeTxt;
    public DarkImageView mImageView;
    public TextView mTitleTxt;
    public DisplayImageOptions optionsImgRadius;

    /**
     * Does nothing by default; subclasses override it to fill their views from the message.
     */
    public void init(Context mContext, ChatMsg msg){

    };
    abstract public View getConvertView();
    abstract public View getContentView();
}
