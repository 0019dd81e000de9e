/*
 * Holds and fills the chat row for a received image message, reusing a row through its view tag.
 * The factory returns the holder tagged on a recycled convertView or inflates a new one. init sets
 * the progress bar from the message's progress, hides the cover, puts in a loading placeholder and
 * themes the time text and bubble. The show and hide methods let callers toggle the progress bar
 * and cover after binding. No image is loaded in this class; only the placeholder drawable is set.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

public class ReceiveImgItem extends ChatAdapterReceiveItem{

    public View mConvertView;
    public ImageView mContentImg;
    public ImageView mContentCover;
    public View mContentView;
    public ProgressBar mProgressBar;
    private Context mContext;

    /**
     * Besides its own views, fills the inherited time, head, name, age and constellation fields,
     * and tags the root so the factory can find this holder.
     */
    public ReceiveImgItem(Context context, LayoutInflater mInflater) {
        super();
        mContext = context;
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_receive_img_item, null);
        mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.bd_im_chating_progress);
        mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_img);
        mContentCover = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_cover);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mAgeView = (TextView) mConvertView.findViewById(R.id.bd_im_user_agetime);
        mConsView = (TextView) mConvertView.findViewById(R.id.bd_im_user_constellation);
        mConvertView.setTag(this);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    public void showProcessBar(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProcessBar() {
        // Hides with INVISIBLE, which keeps the bar's space, whereas init hides it with GONE.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void showCover(){
        mContentCover.setVisibility(View.VISIBLE);
    }

    public void hideCover() {
        mContentCover.setVisibility(View.GONE);
    }


    /**
     * Reuses the holder when convertView's tag is a ReceiveImgItem; otherwise it builds a new row.
     * imMsg is unused, so init must follow.
     */
    public static ReceiveImgItem createReceiveImgItem(Context context, LayoutInflater mInflater,
                ChatMsg imMsg, View convertView) {
        ReceiveImgItem holder = null;
        if (convertView == null || (!(convertView.getTag() instanceof ReceiveImgItem ))) {
            holder = new ReceiveImgItem(context, mInflater);

        } else {
            holder = (ReceiveImgItem) convertView.getTag();
        }

        return holder;
    }

    @Override
    public void init(Context context, ChatMsg imMsg) {
        // Callers must pass an ImageMsg; any other ChatMsg makes this cast throw
        // ClassCastException.
        ImageMsg imageMsg = (ImageMsg) imMsg;
        // Only progress from 1 to 99 shows the bar: 0 or less hides it, 50 shows it, and 100 or
        // more hides it.
        if (imageMsg.getProgress() <= 0) {
            mProgressBar.setVisibility(View.GONE);
        } else if(imageMsg.getProgress() < 100) {
            mProgressBar.setVisibility(View.VISIBLE);
        }else{
            mProgressBar.setVisibility(View.GONE);
        }
        mContentCover.setVisibility(View.GONE);
        // Resetting to the placeholder on every bind means a reused row starts from the loading
        // image, not from the image it showed before.
        mContentImg.setImageResource(R.drawable.bd_im_loading_default);

        try {
            // 时间
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext,
                        R.color.color_999999)));
            }
            //气泡
            if(mContentView != null){
                // In night mode the bubble has no background at all; otherwise it gets the left
                // image bubble, resolved with the context argument rather than mContext.
                if(ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
                    mContentView.setBackground(null);
                }else{
                    mContentView.setBackground(ContextCompat.getDrawable(context,
                            R.drawable.bd_im_chat_left_image));                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
