/*
 * Builds and fills one chat-list row for a sent voice message. createSendAudioItem reuses the
 * holder stored as the tag of a recycled row or inflates a new one. The constructor finds the
 * row's views, including fields inherited from ChatAdapterSendItem. init shows the duration only
 * once the message is sent, sizes the bubble from the duration, reapplies themed colours and the
 * speaker icon, then hands on to the superclass. startAnim and stopAnim swap the speaker icon
 * between a looping frame animation set as the background and a static themed image.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

/**
 * 发送声音信息Item
 * 
 */
public class SendAudioItem extends ChatAdapterSendItem {

    /**
     * Kept from construction because startAnim, stopAnim and onThemeChanged resolve themed
     * resources without being passed a context.
     */
    private Context mContext;
    public TextView mAudioLengthTxt;
    public ImageView mContentIV;
    public View mContentView;
    public View mConvertView;

    /**
     * Null until startAnim first runs; stopAnim checks for this.
     */
    AnimationDrawable mAnimDrawable;

    public SendAudioItem(Context context, LayoutInflater mInflater) {

        mContext = context;
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_send_audio_item, null);
        mAudioLengthTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_msg_audio_length);
        mContentIV = (ImageView)mConvertView.findViewById(R.id.bd_im_chating_msg_content_audio);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mHeadView = (ImageView)mConvertView.findViewById(R.id.bd_im_headview);
        mTimeTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_time_txt);

        mSendFailView = (ImageView)mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar)mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
        mTipsView = (TextView)mConvertView.findViewById(R.id.bd_im_chating_notice);
        // TODO 点击区域问题在这进行设置
        mContentView.setTag(this);
        // createSendAudioItem reads this tag back to reuse the holder for a recycled row.
        mConvertView.setTag(this);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 开启播放动画
     */
    public void startAnim() {
        // The foreground image is cleared so the static icon does not cover the animated
        // background.
        mContentIV.setImageDrawable(null);
        mContentIV.setBackgroundResource(ThemeManager.getCurrentThemeRes(mContext, R.anim.bd_im_anim_playing_right));
        // The cast holds only while the themed animation resource is a frame animation.
        mAnimDrawable = (AnimationDrawable)mContentIV.getBackground();
        // Looping, so the animation runs until stopAnim is called.
        mAnimDrawable.setOneShot(false);
        if (mAnimDrawable.isRunning()) {
        } else {
            mAnimDrawable.start();
        }
    };

    /**
     * 关闭播放动画
     */
    public void stopAnim() {
        // If stopAnim runs before any startAnim, there is nothing to stop, but the icon is still
        // reset below.
        if (mAnimDrawable == null) {
        } else if (mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
        mContentIV.setImageResource(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_speck_right_3));
        // Resource 0 removes the animation frames left behind by startAnim.
        mContentIV.setBackgroundResource(0);
    };

    @Override
    public View getContentView() {
        return mContentView;
    }

    public static SendAudioItem createSendAudioItem(Context context, LayoutInflater mInflater, ChatMsg chatMsg,
            View convertView) {
        SendAudioItem audioItem = null;
        // A recycled view tagged with another row type gets a fresh holder instead of a wrong
        // cast.
        if (convertView == null || !(convertView.getTag() instanceof SendAudioItem)) {
            audioItem = new SendAudioItem(context, mInflater);
        } else {
            audioItem = (SendAudioItem)convertView.getTag();
        }
        return audioItem;
    }


    @Override
    public void init(Context ctx, ChatMsg msg) {
        // Callers must pass an AudioMsg, or the cast throws ClassCastException.
        AudioMsg audioMsg = (AudioMsg)msg;
        String audioLen = String.format(ctx.getString(R.string.bd_im_audio_length), audioMsg.getDuration());

        // Sending and failed messages hide the length with GONE, so it takes no space in the row.
        if (msg.getStatus() == ChatMsg.STATUS_SENT) {
            mAudioLengthTxt.setVisibility(View.VISIBLE);
            mAudioLengthTxt.setText(audioLen);
        } else {
            mAudioLengthTxt.setVisibility(View.GONE);
        }
        float minWidth = ctx.getResources().getDimension(R.dimen.bd_im_audio_msg_min_width);

        // The bubble grows with the duration, starting from the minimum width dimension.
        int width = AdapterUtil.getMinWidth(minWidth, audioMsg.getDuration());
        mContentView.setMinimumWidth(width);


        // Theming runs on every bind, so a recycled row takes on the current theme.
        onThemeChanged();
        super.init(ctx, msg);
    }

    /**
     * 主题修改后刷新
     */
    private void onThemeChanged() {

        // Any exception while resolving a resource is printed, and the remaining theme steps are
        // skipped.
        try {
            if (mContentView != null) {
                mContentView.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_right)));
            }
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
            }
        
            if (mAudioLengthTxt != null) {
                mAudioLengthTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.template_time_txt_color)));
            }
            if (mContentIV != null) {
                mContentIV.setImageDrawable(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_speck_right_3)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
