/*
 * Binds an incoming text message into a recycled chat row. The factory reuses the holder kept in a
 * row's tag or inflates a new row. init sets the text, makes links clickable through Utils, stops
 * the text from taking taps, forwards long clicks to the content layout's listener and reapplies
 * theme colours. The head, name, age and constellation views of the base class are looked up in
 * the constructor.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapters.ChatAdapter;
import com.baidu.sumeru.implugin.ui.common.ClickableMovementMethod;
import com.baidu.sumeru.implugin.ui.common.EventDispatchRelativeLayout;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.Utils;

/**
 * Holder for one incoming text row. The inflated row carries this holder as its tag so recycled
 * rows can be rebound.
 */
public class ReceiveTxtItem extends ChatAdapterReceiveItem {
    /**
     * The constructor's context, used for all theme lookups.
     */
    private Context mContext;
    public View mContentView;
    public View mConvertView;
    public TextView mContentTxt;

    @SuppressLint("InflateParams")
    public ReceiveTxtItem(Context context, LayoutInflater inflater) {
        mContext = context;
        // Inflated without a parent; the list supplies layout params when it adds the row.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_receive_txt_item, null);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_txt);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        // These views are fields inherited from ChatAdapterReceiveItem.
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mAgeView = (TextView) mConvertView.findViewById(R.id.bd_im_user_agetime);
        mConsView = (TextView) mConvertView.findViewById(R.id.bd_im_user_constellation);
        // The tag is how createReceiveTxtItem gets this holder back from a recycled row.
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
     * Reuses convertView's holder only when its tag is a ReceiveTxtItem; otherwise it inflates a
     * new row.
     */
    public static ReceiveTxtItem createReceiveTxtItem(Context context, LayoutInflater inflater,
            ChatMsg msg, View convertView) {
        // A row made by another holder type fails instanceof and is replaced with a newly inflated
        // one.
        if (convertView != null && convertView.getTag() instanceof ReceiveTxtItem) {
            return (ReceiveTxtItem) convertView.getTag();
        } else {
            return new ReceiveTxtItem(context, inflater);
        }
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        if (msg instanceof TextMsg) {
            // The plain text is set first because the link scan reads it back from the TextView.
            mContentTxt.setText(((TextMsg) msg).getText());
            // Links in the text open in the host's light browser; without links the text stays
            // plain.
            Spannable ssb = Utils.loadTextUrlWithLightBrowser(context, mContentTxt.getText());
            if (ssb != null) {
                mContentTxt.setText(ssb);
                mContentTxt.setMovementMethod(ClickableMovementMethod.getInstance());
            }
        }
        // After setMovementMethod, so taps reach the row instead of the text.
        mContentTxt.setFocusableInTouchMode(false);
        mContentTxt.setFocusable(false);
        mContentTxt.setClickable(false);
        // The listener is set again on each bind and replaces the one from the previous bind.
        onContentLongClick();
        onThemeChanged();
    }

    // Forwards long clicks on the text to the parent layout's sub-view listener
    private void onContentLongClick() {
        // Long clicks stay enabled even though plain clicks were turned off just above.
        mContentTxt.setLongClickable(true);
        mContentTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The content layout wraps the text; only an EventDispatchRelativeLayout carries
                // the listener to call.
                View parent = getContentView();
                if (parent instanceof EventDispatchRelativeLayout) {
                    ChatAdapter.SubviewLongClickListener subViewLongClickListener =
                            ((EventDispatchRelativeLayout) parent).getSubViewLongClickListener();
                    if (subViewLongClickListener != null) {
                        subViewLongClickListener.onSubViewLongClick();
                    }
                }
                // Returning true consumes the long click even when no listener exists, so the
                // TextView does no long-click handling of its own.
                return true;
            }
        });
    }

    /**
     * Each view is null-checked, so a layout lacking one of these ids still has the others themed.
     */
    private void onThemeChanged() {
        // A failure while resolving a themed resource is only printed.
        try {
            if (mContentView != null) {
                // item 左边背景
                mContentView.setBackground(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_left)));
            }
            if (mContentTxt != null) {
                mContentTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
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
