/*
 * Builds and fills the chat row for a received shared link: a cover image, title and digest inside
 * a bubble that opens the link when tapped. The static factory either reuses the holder stored as
 * the tag of a recycled row view or builds a new one, whose constructor inflates the layout, looks
 * up each child view once and tags the root with itself. init then binds a SignleGraphicTextMsg to
 * those views and ends by applying themed colors and the bubble background.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReceiveSharedItem extends ChatAdapterReceiveItem {
    public View mContentView;
    public DarkImageView mSharedCover;
    public TextView mSharedTitle;
    public TextView mSharedContent;
    public Context mContext;
    public View mConvertView;

    /**
     * Inflates with a null parent, so the row gets no layout params from a parent here. It also
     * fills the inherited time, head, name, age and constellation views.
     */
    public ReceiveSharedItem(Context context,
                             LayoutInflater mInflater) {
        mContext = context;
        mConvertView = mInflater
                .inflate(R.layout.bd_im_chating_receive_shared_item, null);

        mTimeTxt = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mAgeView = (TextView) mConvertView.findViewById(R.id.bd_im_user_agetime);
        mConsView = (TextView) mConvertView.findViewById(R.id.bd_im_user_constellation);
        mSharedCover = (DarkImageView) mConvertView.findViewById(R.id.bd_im_chat_shared_cover);
        mSharedTitle = (TextView) mConvertView.findViewById(R.id.bd_im_chat_shared_title);
        mSharedContent = (TextView) mConvertView.findViewById(R.id.bd_im_chat_shared_content);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        // Storing the holder as the root's tag is what lets createReceiveSharedItem recover this
        // object from a recycled row instead of inflating again.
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

    /**
     * Returns a new holder when convertView is null or its tag is not a ReceiveSharedItem, for
     * example a row first built for another message type. Otherwise it returns the holder already
     * attached to that view. The msg argument does not affect the choice.
     */
    public static ReceiveSharedItem createReceiveSharedItem(Context context,
                                                            LayoutInflater inflater,
                                                            ChatMsg msg,
                                                            View convertView) {
        if (convertView == null
                || !(convertView.getTag() instanceof ReceiveSharedItem)) {

            return new ReceiveSharedItem(
                    context, inflater);

        } else {
            return (ReceiveSharedItem) convertView.getTag();
        }
    }

    /**
     * Only a SignleGraphicTextMsg fills the cover, title, digest and click handler; any other
     * message only gets the theme applied.
     */
    @Override
    public void init(Context context, ChatMsg msg) {
        if (msg instanceof SignleGraphicTextMsg) {
            final SignleGraphicTextMsg sharedmsg = (SignleGraphicTextMsg) msg;
            // Prefer the covers value, fall back to the single cover
            String url = sharedmsg.getCovers();
            if (!TextUtils.isEmpty(url)) {
            } else {
                url = sharedmsg.getCover();
            }
            // The image loader sets the picture on mSharedCover with the plugin's shared image
            // options.
            ImageLoader.getInstance().displayImage(
                    url, mSharedCover,
                    IMPluginApplication.getImageOptions4Image());

            mSharedTitle.setText(sharedmsg.getTitle());
            mSharedContent.setText(sharedmsg.getDigest());
            // A fresh listener is set on each bind, so a reused row opens the URL of the message
            // bound most recently, not the one it first showed.
            mContentView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, sharedmsg.getUrl(), false);
                        }
                    });
        }
        // Runs for every message, so a reused row picks up the current theme each time it is
        // bound.
        onThemeChanged();
    }

    /**
     * ThemeManager maps each base drawable or color id to the id for the current theme before it
     * is resolved. Any exception is caught and printed, so a failed lookup leaves the earlier
     * styling but does not stop the bind.
     */
    private void onThemeChanged() {
        try {
            if (mContentView != null) {
                mContentView.setBackground(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_left)));
            }
            if (mSharedTitle != null) {
                mSharedTitle.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            }
            if (mSharedContent != null) {
                mSharedContent.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.content_text_color)));
            }
            // mTimeTxt comes from the parent class and is looked up in the constructor, so it is
            // styled here with the rest of the row.
            if (mTimeTxt != null)
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
