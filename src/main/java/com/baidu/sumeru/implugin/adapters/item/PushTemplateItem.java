/*
 * Binds a template push message into a recycled list row. The static factory returns the holder
 * kept in a row's tag or inflates a new row, and init fills the title, formatted push time, first
 * line and remark. It then rebuilds one name and value cell per keyword, sets or clears the card's
 * tap action, applies theme colours and hands over to the base class. Colours are looked up
 * through ThemeManager on every bind, so a theme switch shows on the next bind.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.Utils;

import java.util.List;

/**
 * Holder for one template push row: title, push time, first line, one name and value row per
 * keyword, and a remark. When the message has a URL, tapping the card opens it in the host's light
 * browser.
 */
public class PushTemplateItem extends ChatAdapterPushItem {
    /**
     * The constructor's context, used for theme lookups and the browser call rather than the
     * context passed to init.
     */
    private Context mContext;
    /**
     * Kept because keyword cells are inflated again on every bind.
     */
    private LayoutInflater mInflater;
    public View mConvertView;
    public View mContentView;
    public TextView mTemplateTime;
    public TextView mFirstTxt;
    public TextView mRemarkTxt;
    public LinearLayout mMultiLayout;

    @SuppressLint("InflateParams")
    public PushTemplateItem(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Inflated without a parent; the list gives the row its layout params when it adds it.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_push_template, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        // mTimeTxt and mTitleTxt are fields inherited from ChatAdapterPushItem and are looked up
        // here.
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_template_title);
        mTemplateTime = (TextView) mConvertView.findViewById(R.id.bd_im_chating_template_time);
        mFirstTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_template_first);
        mMultiLayout = (LinearLayout) mConvertView.findViewById(R.id.bd_im_chating_template_multi);
        mRemarkTxt = (TextView) mConvertView.findViewById(R.id.bd_im_template_remark);
        // The tag is how createPushTemplateItem gets this holder back from a recycled row.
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
     * Reuses convertView's holder only when its tag is a PushTemplateItem; otherwise it inflates a
     * new row.
     */
    public static ChatAdapterPushItem createPushTemplateItem(Context context, LayoutInflater inflater,
            TempletMsg msg, View convertView) {
        // A row inflated by another holder type fails the instanceof test, so it is never reused
        // for a template.
        if (convertView != null && convertView.getTag() instanceof PushTemplateItem) {
            return (PushTemplateItem) convertView.getTag();
        } else {
            return new PushTemplateItem(context, inflater);
        }
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        // The keyword rows are built again on every bind, so a recycled row drops the old ones.
        mMultiLayout.removeAllViews();
        // For any other message type only the keyword rows are cleared; the theme and the base
        // init still run.
        if (msg instanceof TempletMsg) {
            final TempletMsg templetMsg = (TempletMsg) msg;
            mTitleTxt.setText(templetMsg.getTitle());
            mTemplateTime.setText(Utils.getPushTime(context, templetMsg.getMsgTime()));
            mFirstTxt.setText(templetMsg.getFirst());
            mRemarkTxt.setText(templetMsg.getRemark());
            List<TempletMsg.Keyword> keywords = templetMsg.getKeywords();
            // Cells follow list order, so three keywords give three rows; an empty list leaves the
            // section empty.
            for (TempletMsg.Keyword keyword : keywords) {
                // The parent is passed with attachToRoot false so the cell's XML layout params
                // resolve against the LinearLayout; it is attached at addView below.
                View cell = mInflater.inflate(R.layout.bd_im_chating_cell_push_template, mMultiLayout, false);
                TextView name = (TextView) cell.findViewById(R.id.bd_im_chating_cell_template_name);
                TextView value = (TextView) cell.findViewById(R.id.bd_im_chating_cell_template_value);
                name.setText(keyword.mName);
                value.setText(keyword.mValue);
                // Cells are new on each bind, so they are coloured here rather than in
                // onThemeChanged.
                onCellThemeChanged(name, value);
                mMultiLayout.addView(cell);
            }
            // No URL, no tap action
            if (TextUtils.isEmpty(templetMsg.getUrl())) {
                // Clearing is needed because a recycled row may still hold the previous message's
                // listener.
                mContentView.setOnClickListener(null);
            } else {
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // templetMsg is captured, so the tap opens the URL of the message bound
                        // when the listener was set.
                        PluginHostFactory.getInstance().loadUrlWithLightBrowser(mContext, templetMsg.getUrl(), false);
                    }
                });
            }
        }
        onThemeChanged();
        super.init(context, msg);
    }

    /**
     * Names take the time colour and values the title colour; a lookup failure is printed and the
     * cell keeps its layout colours.
     */
    private void onCellThemeChanged(TextView name, TextView value) {
        try {
            name.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.template_time_txt_color)));
            value.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onThemeChanged() {
        // A failure while resolving a themed resource is only printed.
        try {
            mContentView.setBackground(ContextCompat.getDrawable(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_push_ground)));
            mTitleTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            mTemplateTime.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.template_time_txt_color)));
            mFirstTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
            mRemarkTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.content_text_color)));
            mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
