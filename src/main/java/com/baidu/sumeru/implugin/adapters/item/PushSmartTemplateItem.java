/*
 * Shows a smart-service push message in its row. createPushSmartTemplateItem gets a holder and
 * refreshes its position and listener; init then fills the header and rebuilds the cell list,
 * picking the media or link layout for each item, colouring the cell texts and setting each cell's
 * tap. A media cell's load-completion callback is the only place the stored position and listener
 * are used. init ends like the other push holders, reapplying the theme and passing on to
 * ChatAdapterPushItem.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SmartMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.material.widget.RoundedImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Holder for one smart-service push row: the service's icon and title, then one cell per item, a
 * media cell (picture, title, description) for an item with a picture and a link cell (title,
 * description) otherwise. Tapping a cell opens its URL in the host's light browser. When a picture
 * has loaded, the row's height may have changed, so the listener, if any, is told with the row's
 * position.
 */
public class PushSmartTemplateItem extends ChatAdapterPushItem {
    private Context mContext;
    private LayoutInflater mInflater;
    public View mConvertView;
    public View mContentView;
    public RoundedImageView mHeadView;
    public LinearLayout mItemsLayout;
    /**
     * Written by every create call and read when a media picture finishes loading.
     */
    private int mPosition;
    /**
     * May be null, in which case finished loads report nothing.
     */
    private ChatAdapterItemFactory.ItemUiUpdateListener mListener;

    @SuppressLint("InflateParams")
    public PushSmartTemplateItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_push_smart_template, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (RoundedImageView) mConvertView.findViewById(R.id.bd_im_smart_headview);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_smart_title);
        mItemsLayout = (LinearLayout) mConvertView.findViewById(R.id.bd_im_chating_push_content);
        optionsImgRadius = IMPluginApplication.getImageOptions4Image();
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
     * Reuses convertView's holder only when its tag is a PushSmartTemplateItem; otherwise it
     * inflates a new row. Either way the holder keeps the row's position and listener.
     */
    public static ChatAdapterPushItem createPushSmartTemplateItem(Context context, LayoutInflater inflater,
            SmartMsg msg, View convertView, int position, ChatAdapterItemFactory.ItemUiUpdateListener listener) {
        PushSmartTemplateItem item;
        if (convertView != null && convertView.getTag() instanceof PushSmartTemplateItem) {
            item = (PushSmartTemplateItem) convertView.getTag();
        } else {
            item = new PushSmartTemplateItem(context, inflater);
        }
        // Overwritten even on a reused holder, so a recycled row reports the position it now shows
        // and not the one it was built for.
        item.mPosition = position;
        item.mListener = listener;
        return item;
    }

    @Override
    public void init(Context context, final ChatMsg msg) {
        // The cells are built again on every bind, so a recycled row drops the old ones.
        mItemsLayout.removeAllViews();
        if (msg instanceof SmartMsg) {
            SmartMsg smartMsg = (SmartMsg) msg;
            mTitleTxt.setText(smartMsg.getTitle());
            // The service icon uses the avatar options, so its placeholder is the other-side head
            // picture.
            ImageLoader.getInstance().displayImage(smartMsg.getIcon(), mHeadView,
                    IMPluginApplication.getImageOptionsUser());
            List<SmartMsg.Item> items = smartMsg.getItems();
            for (SmartMsg.Item item : items) {
                View cell;
                // An item with a non-empty image gets a media cell; an item whose image is null or
                // empty gets a link cell showing only title and description.
                if (!TextUtils.isEmpty(item.mImage)) {
                    cell = mInflater.inflate(R.layout.bd_im_chating_push_template_media, mItemsLayout, false);
                    DarkImageView display = (DarkImageView) cell.findViewById(R.id.bd_im_chat_template_media_display);
                    TextView title = (TextView) cell.findViewById(R.id.bd_im_chat_template_media_title);
                    TextView description = (TextView) cell.findViewById(R.id.bd_im_chat_template_media_description);
                    title.setText(item.mTitle);
                    description.setText(item.mDescription);
                    onCellThemeChanged(title, description);
                    ImageLoader.getInstance().displayImage(item.mImage, display, optionsImgRadius,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // mPosition and mListener are read when the load finishes, so
                                    // they are the holder's values at that moment, while msg is
                                    // the message bound when the load began.
                                    if (mListener != null) {
                                        mListener.itemUiShouldUpdate(mConvertView, mPosition, msg);
                                    }
                                }
                            });
                } else {
                    cell = mInflater.inflate(R.layout.bd_im_chating_push_template_label, mItemsLayout, false);
                    TextView title = (TextView) cell.findViewById(R.id.bd_im_chating_template_link_title);
                    TextView detail = (TextView) cell.findViewById(R.id.bd_im_chating_template_link_detail);
                    title.setText(item.mTitle);
                    detail.setText(item.mDescription);
                    onCellThemeChanged(title, detail);
                }
                // Copied to a final local so each cell's listener holds its own item's URL.
                final String url = item.mUrl;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, url, false);
                    }
                });
                mItemsLayout.addView(cell);
            }
        }
        onThemeChanged();
        super.init(context, msg);
    }

    private void onCellThemeChanged(TextView title, TextView content) {
        try {
            // Cell texts use the template label colours rather than the header's.
            title.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_chat_template_label_title)));
            content.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_chat_template_label_content)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onThemeChanged() {
        // A failure while resolving a themed resource is only printed.
        try {
            // Each id goes through ThemeManager.getCurrentThemeRes, and the first failure stops
            // the remaining colours from being set.
            mContentView.setBackground(ContextCompat.getDrawable(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_push_ground)));
            mTitleTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
