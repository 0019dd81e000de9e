/*
 * Builds and binds the list row for a received voice message. The constructor inflates the layout,
 * looks up its views and tags both the row and the bubble with this item, so the factory can reuse
 * it for recycled rows. init shows the duration, sets a minimum bubble width derived from the
 * duration, sets the status indicator from the message's clicked flag and reapplies themed
 * resources. startAnim and stopAnim switch the bubble icon between a looping frame animation and a
 * static themed drawable.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

public class ReceiveAudioItem extends ChatAdapterReceiveItem {
    public View mConvertView;
    public View mContentView;

    public TextView mAudioLengthTxt;
    public ImageView mContentIV, mAudioStatus;
    /**
     * Captured at construction; startAnim, stopAnim and onThemeChanged resolve themed resources
     * through it rather than through the context passed to init.
     */
    private Context mContext;
    /**
     * Assigned only in startAnim, so it stays null until the first playback; stopAnim checks for
     * that.
     */
    AnimationDrawable mAnimDrawable;

    @SuppressLint("InflateParams")
    public ReceiveAudioItem(Context context, LayoutInflater inflater, boolean isClicked) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_audio_item, null);

        mAudioLengthTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_audio_length);

        mContentIV = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_audio);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);

        mAudioStatus = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_audio_status);
        mAgeView = (TextView) mConvertView.findViewById(R.id.bd_im_user_agetime);
        mConsView = (TextView) mConvertView.findViewById(R.id.bd_im_user_constellation);
        // The status indicator is hidden for a message already clicked and shown otherwise; init
        // repeats this on every bind.
        if (true == isClicked) {
            mAudioStatus.setVisibility(View.INVISIBLE);
        } else {
            mAudioStatus.setVisibility(View.VISIBLE);
        }
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);

        // Tagging both views lets either the whole row or the bubble alone lead back to this item.
        mContentView.setTag(this);
        mConvertView.setTag(this);
    }
    public void startAnim() {
        mAudioStatus.setVisibility(View.INVISIBLE);
        // The foreground image is cleared so it does not cover the animation, which is set as the
        // background.
        mContentIV.setImageDrawable(null);
        mContentIV.setBackgroundResource(ThemeManager.getCurrentThemeRes(mContext,
                R.anim.bd_im_anim_playing_left));
        // The cast requires the themed animation resource to be an animation-list.
        // setOneShot(false) keeps it looping until stopAnim.
        mAnimDrawable = (AnimationDrawable) mContentIV.getBackground();
        mAnimDrawable.setOneShot(false);
        // An animation already running is left alone rather than restarted.
        if (mAnimDrawable.isRunning()) {
            return;
        }
        mAnimDrawable.start();
    }

    public void stopAnim() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }

        // The static icon is restored, and the zero background resource removes the animation
        // frames from behind it.
        mContentIV.setImageResource(ThemeManager.getCurrentThemeRes(mContext,
                R.drawable.bd_im_speck_left_3));
        mContentIV.setBackgroundResource(0);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * msg.isClicked() matters here only when a new item is inflated; a reused item gets its status
     * visibility from init.
     */
    public static ReceiveAudioItem createReceiveAudioItem(Context context, LayoutInflater inflater, ChatMsg msg,
                                                          View convertView) {
        if (convertView == null) {
            return new ReceiveAudioItem(context, inflater,msg.isClicked());
        } else if (convertView.getTag() instanceof ReceiveAudioItem) {
            return (ReceiveAudioItem) convertView.getTag();
        } else {
            return new ReceiveAudioItem(context, inflater,msg.isClicked());
        }

    }

    @Override
    public void init(Context context, ChatMsg msg) {
        AudioMsg audioMsg = (AudioMsg) msg;

        String lengthStr = String.format(context.getString(R.string.bd_im_audio_length),
                audioMsg.getDuration());
        mAudioLengthTxt.setText(lengthStr);
        float baseWidth = context.getResources().getDimension(R.dimen.bd_im_audio_msg_min_width);
        // setMinimumWidth sets only a lower bound, so the bubble can still grow wider to fit its
        // content.
        int minWidth = AdapterUtil.getMinWidth(baseWidth, audioMsg.getDuration());
        mContentView.setMinimumWidth(minWidth);

        if (msg.isClicked()) {
            mAudioStatus.setVisibility(View.INVISIBLE);
        } else {
            mAudioStatus.setVisibility(View.VISIBLE);
        }

        // The theme is reapplied on every bind, so a recycled row picks up a theme change made
        // after it was built.
        onThemeChanged();
    }

    private void onThemeChanged() {

        // The null checks skip any view the layout did not provide. An exception while resolving a
        // themed resource is printed and swallowed, leaving that view and the ones after it with
        // their previous look.
        try {
            if (mContentView != null) {
                mContentView.setBackground(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_left)));
            }
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
            }
            if (mAudioLengthTxt != null) {
                mAudioLengthTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.template_time_txt_color)));
            }
            if (mAudioStatus != null) {
                mAudioStatus.setImageDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_newdabge)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
