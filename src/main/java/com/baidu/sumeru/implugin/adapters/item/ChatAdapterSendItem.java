/*
 * Base holder for sent message rows that draws the send state: hides the status area once sending
 * has succeeded, or shows a failure icon or progress bar, plus an optional tips line. init stores
 * the context and then calls setSendStatus, which needs that context for the failure icon.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

abstract public class ChatAdapterSendItem {
    public TextView mTimeTxt;
    public ImageView mHeadView;
    public ImageView mSendFailView;
    public View mSendStatusLayout;
    public ProgressBar mSendBar;
    public ImageView mVipView;
    /**
     * Set only by init; setSendStatus needs it to load the failure icon.
     */
    private Context mContext;
    public TextView mTipsView;//消息的提示内容

    abstract public View getConvertView();
    abstract public View getContentView();

    /**
     * mSendStatusLayout, mSendFailView and mSendBar must be set by the subclass before this runs;
     * mTipsView may stay null.
     */
    public void setSendStatus(ChatMsg msg) {
        if (msg.isMsgSendSuccess()) {
            mSendStatusLayout.setVisibility(View.INVISIBLE);
        }else {
            mSendStatusLayout.setVisibility(View.VISIBLE);
            //状态2：发送失败
            if (msg.getStatus() == ChatMsg.STATUS_FAILED) {
                mSendFailView.setVisibility(View.VISIBLE);
                try {
                    // The icon depends on the current theme; if the lookup throws, the error is
                    // printed and the icon stays as it was.
                    mSendFailView.setImageDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_failure)));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                mSendBar.setVisibility(View.GONE);
            //状态1：发送中
            }else if (msg.getStatus() == ChatMsg.STATUS_SENDING) {
                mSendFailView.setVisibility(View.GONE);
                //类型1：图片消息
                if (msg.getMsgType() == 1) {
                    if (msg.isReSend()) {
                        mSendBar.setVisibility(View.VISIBLE);
                    } else {
                        mSendBar.setVisibility(View.GONE);
                    }
                } else {
                    mSendBar.setVisibility(View.VISIBLE);
                }
            }
        }

        // The tips line shows only when the message has non-empty tips and is hidden otherwise.
        if (mTipsView != null) {
            if (!TextUtils.isEmpty(msg.getTips())) {
                mTipsView.setVisibility(View.VISIBLE);
                mTipsView.setText(msg.getTips());
            } else {
                mTipsView.setVisibility(View.GONE);
            }
        }
    }

    public void init(Context mContext, ChatMsg msg){
        // The context is stored first because the failure branch of setSendStatus loads a drawable
        // with it.
        this.mContext = mContext;
        setSendStatus(msg);
    }
}
