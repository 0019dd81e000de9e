/*
 * Binds a single-article push message to its row. The constructor inflates the layout, finds the
 * views and tags the row with its holder, which is what lets createPushImageItem hand the same
 * holder back when ListView recycles the row. init fills the texts and cover, sets the tap,
 * reapplies the theme colours and then passes on to ChatAdapterPushItem. Views are only
 * overwritten, so if the message is not a SignleGraphicTextMsg the row keeps whatever the last
 * bind wrote.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holder for one push row with a single article: title, push time, cover and digest. Tapping the
 * card opens the article's URL in the host's light browser.
 */
public class PushGraphicItem extends ChatAdapterPushItem {
    private Context mContext;
    public View mConvertView;
    public View mContentView;

    public View mIncludeTxt;
    public View mIncludeImage;
    public TextView mExtraTxt;
    public TextView mContentTxt;

    @SuppressLint("InflateParams")
    public PushGraphicItem(Context context, LayoutInflater inflater) {
        mContext = context;
        // Inflated with no parent, so the root's XML layout params are dropped; the lint check for
        // that is suppressed.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_push_graphic_txt, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_title);
        mExtraTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_extra);
        mIncludeImage = mConvertView.findViewById(R.id.bd_im_chating_push_image);
        mIncludeTxt = mConvertView.findViewById(R.id.bd_im_chating_push_txt);
        mImageView = (DarkImageView) mConvertView.findViewById(R.id.bd_im_chating_push_image_content);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_content);
        // optionsImgRadius, declared in ChatAdapterPushItem, holds the shared message-picture
        // options with their loading and failure pictures.
        optionsImgRadius = IMPluginApplication.getImageOptions4Image();

        mIncludeImage.setVisibility(View.VISIBLE);
        mIncludeTxt.setVisibility(View.VISIBLE);
        // createPushImageItem checks this tag when deciding whether to reuse the holder.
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
     * Reuses convertView's holder only when its tag is a PushGraphicItem; otherwise it inflates a
     * new row.
     */
    public static ChatAdapterPushItem createPushImageItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        // A convertView from another push kind carries a different holder tag, so it is not
        // reused.
        if (convertView != null && convertView.getTag() instanceof PushGraphicItem) {
            return (PushGraphicItem) convertView.getTag();
        } else {
            return new PushGraphicItem(context, inflater);
        }
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        if (msg instanceof SignleGraphicTextMsg) {
            final SignleGraphicTextMsg graphicMsg = (SignleGraphicTextMsg) msg;
            mTitleTxt.setText(graphicMsg.getTitle());
            mExtraTxt.setText(Utils.getPushTime(context, graphicMsg.getMsgTime()));
            // Prefer the covers value, fall back to the single cover
            String url = graphicMsg.getCovers();
            // When covers is null or empty, cover is used; if both are empty, the options show the
            // loading default picture meant for an empty URI.
            if (TextUtils.isEmpty(url)) {
                url = graphicMsg.getCover();
            }
            ImageLoader.getInstance().displayImage(url, mImageView, optionsImgRadius);
            mContentTxt.setText(graphicMsg.getDigest());
            // A new listener replaces the old one on each bind and holds this message's URL. It
            // opens the URL with mContext, the construction context, not the context passed to
            // init.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, graphicMsg.getUrl(), false);
                }
            });
        }
        // The theme is applied on every bind, so a theme switch shows on each row as it is bound
        // again.
        onThemeChanged();
        super.init(context, msg);
    }

    private void onThemeChanged() {
        // A failure while resolving a themed resource is only printed.
        try {
            // Each id goes through ThemeManager.getCurrentThemeRes before it is loaded, and the
            // first failure stops the colours after it from being set.
            mContentView.setBackground(ContextCompat.getDrawable(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_push_ground)));
            mTitleTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            mExtraTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.template_time_txt_color)));
            mContentTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.content_text_color)));
            mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
