/*
 * Builds and binds the list row for a sent shared message that carries a cover, title, digest and
 * link. The constructor inflates the row layout, finds the inherited status, avatar, time and
 * notice views plus this item's own views, and tags the root view with the holder.
 * createSendSharedItem gets that holder back from a recycled row's tag or makes a new one. init is
 * then called for each message to fill the views, wire the click, apply theme colors and finally
 * run the parent's init.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SendSharedItem extends ChatAdapterSendItem {
    /**
     * Context kept from construction; the click listener and the theme lookups use it rather than
     * the context passed to init.
     */
    private Context mContext;
    public View mContentView;
    public View mConvertView;
    public TextView mSharedTitle;
    public TextView mSharedContent;
    public DarkImageView mSharedCover;

    @SuppressLint("InflateParams")
    public SendSharedItem(Context context, LayoutInflater inflater) {
        mContext = context;
        // Inflated without a parent, hence the lint suppression; the root is later handed out
        // through getConvertView.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_send_shared_item, null);
        mSendFailView = (ImageView) this.mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = this.mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar) this.mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
        mHeadView = (ImageView) this.mConvertView.findViewById(R.id.bd_im_headview);
        mVipView = (ImageView) this.mConvertView.findViewById(R.id.bd_im_headview_vip);
        mTimeTxt = (TextView) this.mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mSharedCover = (DarkImageView) this.mConvertView.findViewById(R.id.bd_im_chat_shared_cover);
        mSharedTitle = (TextView) this.mConvertView.findViewById(R.id.bd_im_chat_shared_title);
        mSharedContent = (TextView) this.mConvertView.findViewById(R.id.bd_im_chat_shared_content);
        mContentView = this.mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mTipsView = (TextView) mConvertView.findViewById(R.id.bd_im_chating_notice);
        // The tag is what createSendSharedItem checks to reuse this holder for a recycled row.
        this.mConvertView.setTag(this);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    public static SendSharedItem createSendSharedItem(final Context context, final LayoutInflater mInflater,
            final ChatMsg chatMsg, View convertView) {
        // A null view, an untagged view or one tagged with another item type falls through to a
        // fresh inflate, so rows are only reused within this type.
        if (convertView != null && convertView.getTag() instanceof SendSharedItem) {
            return (SendSharedItem) convertView.getTag();
        } else {
            return new SendSharedItem(context, mInflater);
        }
    }

    @Override
    public void init(Context context, ChatMsg chatmsg) {
        // The cast requires a SignleGraphicTextMsg; any other message type throws
        // ClassCastException here.
        SignleGraphicTextMsg sharedmsg = (SignleGraphicTextMsg) chatmsg;
        String covers = sharedmsg.getCovers();
        // getCovers wins when it is non-empty; only a null or empty value falls back to getCover.
        if (TextUtils.isEmpty(covers)) {
            covers = sharedmsg.getCover();
        }
        ImageLoader.getInstance().displayImage(covers, mSharedCover,
                IMPluginApplication.getImageOptions4Image());
        mSharedTitle.setText(sharedmsg.getTitle());
        mSharedContent.setText(sharedmsg.getDigest());
        // Copied into a final local so each listener opens the URL of the message bound by this
        // call; binding again replaces the listener.
        final String url = sharedmsg.getUrl();
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, url, false);
            }
        });
        // Theme is reapplied on every bind so a reused row reflects the current theme, and it runs
        // before the parent's init.
        onThemeChanged();
        super.init(context, chatmsg);
    }

    @SuppressWarnings("deprecation")
    private void onThemeChanged() {
        // A failure in any lookup is printed and stops the remaining views from being restyled in
        // this pass.
        try {
            if (mContentView != null) {
                // item 右边背景
                mContentView.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_right)));
            }
            if (mSharedTitle != null) {
                mSharedTitle.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            }
            if (mSharedContent != null) {
                mSharedContent.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.content_text_color)));
            }
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
