/*
 * Builds and binds one chat-list row for a red-packet notice. The constructor inflates the row
 * layout, looks up its time, notice, image, tail and second-line views, and tags the root view
 * with the holder so createNoticeRedItem can hand it back when the list recycles that row. init
 * expects a RedNotifyMsg: it makes both the image and the tail open GrabRedPacketDetailActivity
 * for that message's order id, then reapplies theme colors and the icon. visiblesubtext shows or
 * hides the second text line on its own.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedNotifyMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.redpacket.GrabRedPacketDetailActivity;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

public class NotifyRedItem extends NotifyItem {

    public View mConvertView;
    public TextView mNoticeTxt;
    private Context mContext;

    private ImageView mImage;
    private TextView mTail;
    private TextView mSubText;


    @SuppressLint("InflateParams")
    public NotifyRedItem(Context context, LayoutInflater mInflater) {
        super();
        mContext = context;
        // Inflating with a null parent returns a detached root; the list attaches it later through
        // getConvertView.
        mConvertView = mInflater.inflate(R.layout.bd_im_chating_notice_red,
                null);
        mTimeTxt = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_time_txt);
        mNoticeTxt = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_notice);
        mImage = (DarkImageView) mConvertView
                .findViewById(R.id.bd_im_rednotify_img);
        mTail = (TextView) mConvertView
                .findViewById(R.id.bd_im_rednofity_tail);
        mSubText = (TextView) mConvertView
                .findViewById(R.id.bd_im_chating_notice2);
        // createNoticeRedItem reads this tag back, so without it every recycled row would be
        // inflated again.
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder tagged on convertView when that tag is a NotifyRedItem. For a null
     * convertView, or a row tagged with another item type such as NotifyTxtItem, it inflates a
     * fresh holder. Callers should then use getConvertView rather than the view they passed in,
     * because a new holder has its own root.
     */
    public static NotifyRedItem createNoticeRedItem(Context context, LayoutInflater mInflater, View convertView) {
        NotifyRedItem noticeRedItem = null;
        if (convertView != null) {
            if (convertView.getTag() instanceof NotifyRedItem) {
                noticeRedItem = (NotifyRedItem) convertView.getTag();
            }
        }
        if (null == noticeRedItem) {
            noticeRedItem = new NotifyRedItem(
                    context, mInflater);
        }
        return noticeRedItem;
    }

    public void visiblesubtext(boolean isvisible){
    	if(isvisible){
    		mSubText.setVisibility(View.VISIBLE);
    	}else{
    		// GONE rather than INVISIBLE, so a hidden second line takes up no space in the row.
    		mSubText.setVisibility(View.GONE);
    	}
    }
    @Override
    public TextView getTextView() {
        return mNoticeTxt;
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mNoticeTxt;
    }

    @Override
    public void init(Context context, ChatMsg msg) {
        // The cast throws ClassCastException for any other message type, so only RedNotifyMsg rows
        // may be routed here.
        final RedNotifyMsg redNoteMsg = (RedNotifyMsg) msg;
        // Listeners are replaced on every bind, so a reused row opens the packet of the message
        // bound now and not the one it showed before.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GrabRedPacketDetailActivity.class);
                // The order id is read when the click happens, from the message captured by this
                // bind.
                intent.putExtra("master_redpacket_id", redNoteMsg.getOrderId());
                context.startActivity(intent);
                LogcatUtil.d("", "click on notify image");
            }
        });
        
        mTail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GrabRedPacketDetailActivity.class);
                intent.putExtra("master_redpacket_id", redNoteMsg.getOrderId());
                context.startActivity(intent);
                LogcatUtil.d("", "click on notify tail");
            }
        });
        // Runs on every bind, so a recycled row picks up the theme that is current at that moment.
        onThemeChanged();
    }

    /**
     * Each view is null-checked. A failing resource lookup is caught and printed, which skips the
     * remaining views and leaves those already updated with their new colors.
     */
    private void onThemeChanged() {
        try {
            if (mTimeTxt != null)
                mTimeTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
            if (mNoticeTxt != null)
                mNoticeTxt.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
            if (mSubText != null)
                mSubText.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
            if (mTail != null)
                mTail.setTextColor(ContextCompat.getColor(mContext, ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_notify_tip)));
            if (mImage != null)
                mImage.setImageDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_red_icon_red)));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
