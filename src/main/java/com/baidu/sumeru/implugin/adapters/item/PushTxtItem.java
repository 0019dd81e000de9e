/*
 * Builds and binds the list row for a pushed graphic-text message. The constructor inflates the
 * layout once, keeps only its text block visible and stores the item as the view's tag. The static
 * factory uses that tag to reuse the item when the list recycles a row. init fills the title and a
 * formatted time from a SignleGraphicTextMsg, then hands the message to the superclass for the
 * shared push-row binding.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.Utils;

public class PushTxtItem extends ChatAdapterPushItem {
    public View mConvertView;
    public View mContentView;

    public View mIncludeTxt;
    public View mIncludeImage;
    public TextView mExtraTxt;

    @SuppressLint("InflateParams")
    public PushTxtItem(Context context, LayoutInflater inflater) {
        // A null parent means the inflated view is not attached to any container here.
        mConvertView = inflater.inflate(R.layout.bd_im_chating_push_graphic_txt, null);
        mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_title);
        mExtraTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_push_extra);
        mIncludeImage = mConvertView.findViewById(R.id.bd_im_chating_push_image);
        mIncludeTxt = mConvertView.findViewById(R.id.bd_im_chating_push_txt);

        // Only the text block is shown, and the image block stays hidden for every instance of
        // this item.
        mIncludeImage.setVisibility(View.GONE);
        mIncludeTxt.setVisibility(View.VISIBLE);

        // The tag lets createPushTxtItem recognise this item and reuse it when the same row view
        // comes back for recycling.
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
     * A convertView whose tag is a PushTxtItem is reused as is. A null view, or one built for
     * another item type, gets a fresh inflation, so a recycled row of a different kind never keeps
     * the wrong layout.
     */
    public static ChatAdapterPushItem createPushTxtItem(Context context, LayoutInflater inflater, ChatMsg msg, View convertView) {
        if (convertView == null) {
            return new PushTxtItem(context, inflater);
        } else if (convertView.getTag() instanceof PushTxtItem) {
            return (PushTxtItem) convertView.getTag();
        } else {
            return new PushTxtItem(context, inflater);
        }

    }

    @Override
    public void init(Context context, ChatMsg msg) {
        // For any other message type, the title and extra text keep whatever an earlier bind left,
        // and only super.init runs.
        if (msg instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg signleGraphicTextMsg = (SignleGraphicTextMsg) msg;
            mTitleTxt.setText(signleGraphicTextMsg.getTitle());
            // The extra text line shows the message time as formatted by Utils.getPushTime.
            String timeStr = Utils.getPushTime(context,signleGraphicTextMsg.getMsgTime());
            mExtraTxt.setText(timeStr);
        }
        super.init(context, msg);
    }

}
