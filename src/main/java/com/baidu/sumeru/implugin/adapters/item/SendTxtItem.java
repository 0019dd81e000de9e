/*
 * Builds and binds the list row for a sent plain-text message. The constructor inflates the
 * layout, finds the inherited status, avatar, time and notice views plus the text and content
 * views, and tags the root with the holder so createSendTxtItem can reuse it for a recycled row.
 * init sets the text when the message is a TextMsg and turns URLs into clickable spans when Utils
 * returns any. It also routes long clicks on the text to the content layout's listener, applies
 * theme colors and then runs the parent's init.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class SendTxtItem extends ChatAdapterSendItem {
    /**
     * Context from construction, used by the theme lookups; the context passed to init is used
     * only for building link spans.
     */
    private Context mContext;
    public View mContentView;
    public View mConvertView;
    public TextView mContentTxt;

    @SuppressLint("InflateParams")
    public SendTxtItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mConvertView = inflater.inflate(R.layout.bd_im_chating_send_txt_item, null);
        mSendFailView = (ImageView) this.mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
        mSendStatusLayout = this.mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        mSendBar = (ProgressBar) this.mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
        mContentTxt = (TextView) this.mConvertView.findViewById(R.id.bd_im_chating_msg_content_txt);
        mHeadView = (ImageView) this.mConvertView.findViewById(R.id.bd_im_headview);
        mVipView = (ImageView) this.mConvertView.findViewById(R.id.bd_im_headview_vip);
        mTimeTxt = (TextView) this.mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mContentView = this.mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
        mTipsView = (TextView) mConvertView.findViewById(R.id.bd_im_chating_notice);
        // createSendTxtItem finds this holder again through the tag.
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

    public static SendTxtItem createSendTxtItem(final Context context, final LayoutInflater mInflater,
            final ChatMsg chatMsg, View convertView) {
        // Only a tag that is a SendTxtItem is reused; a null view or any other tag leads to a
        // fresh inflate.
        if (convertView != null && convertView.getTag() instanceof SendTxtItem) {
            return (SendTxtItem) convertView.getTag();
        } else {
            return new SendTxtItem(context, mInflater);
        }
    }

    @Override
    public void init(Context context, ChatMsg chatmsg) {
        if (chatmsg instanceof TextMsg) {
            mContentTxt.setText(((TextMsg) chatmsg).getText());
            // The span builder reads the text back from the view; a null result keeps the plain
            // text that was just set.
            Spannable ssb = Utils.loadTextUrlWithLightBrowser(context, mContentTxt.getText());
            if (ssb != null) {
                mContentTxt.setText(ssb);
                // Set only alongside the span text, letting the view handle touches on the spans.
                mContentTxt.setMovementMethod(ClickableMovementMethod.getInstance());
            }
        }
        // Focus and plain clicks are turned off on the text view after the text is set; long
        // clicks are enabled again in onContentLongClick.
        mContentTxt.setFocusableInTouchMode(false);
        mContentTxt.setFocusable(false);
        mContentTxt.setClickable(false);
        // Listener setup runs before the theme and the parent's init, and is redone on every bind.
        onContentLongClick();
        onThemeChanged();
        super.init(context, chatmsg);
    }

    // Forwards long clicks on the text to the parent layout's sub-view listener
    private void onContentLongClick() {
        mContentTxt.setLongClickable(true);
        mContentTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The event is forwarded only when the content layout is an
                // EventDispatchRelativeLayout with a listener set; otherwise it is dropped.
                View parent = getContentView();
                if (parent instanceof EventDispatchRelativeLayout) {
                    EventDispatchRelativeLayout dispatchParent = (EventDispatchRelativeLayout) parent;
                    ChatAdapter.SubviewLongClickListener subViewLongClickListener =
                            dispatchParent.getSubViewLongClickListener();
                    if (subViewLongClickListener != null) {
                        subViewLongClickListener.onSubViewLongClick();
                    }
                }
                // Returning true consumes the long click even when nothing was forwarded, so the
                // text view performs no default long-press action.
                return true;
            }
        });
    }

    /**
     * Reapplies the themed right-side background and the text and time colors on every bind;
     * setBackgroundDrawable is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void onThemeChanged() {
        try {
            if (mContentView != null) {
                // item 右边背景
                mContentView.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_right)));
            }
            if (mContentTxt != null) {
                // item 内容的字体颜色
                mContentTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            }
            if (mTimeTxt != null) {
                // item 时间的字体颜色
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
            }
        } catch (Exception e) {
            // Any lookup failure is printed and leaves the later views with their previous colors.
            e.printStackTrace();
        }
    }
}
