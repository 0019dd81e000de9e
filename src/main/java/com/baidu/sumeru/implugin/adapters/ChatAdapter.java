package com.baidu.sumeru.implugin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterItemFactory;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterPushItem;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterReceiveItem;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterSendItem;
import com.baidu.sumeru.implugin.adapters.item.NotifyItem;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the open chat, oldest first. Each message is drawn by the item that
 * ChatAdapterItemFactory picks: a notice (types 2000 to 2999), a public account's push (types 8,
 * 9, 12 and 21 in a public-account or smart chat), the signed-in user's own message, or a
 * received one.
 */
public class ChatAdapter extends BaseAdapter {

    /** Long presses on a row's sub-views go to the row's listener, set by the adapter. */
    public interface SubviewLongClickListener {
        void onSubViewLongClick();
    }

    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_PUSH = 2;
    private static final int TYPE_NOTICE = 3;
    /** A row shows its time when it comes more than five minutes (in seconds) after the one before. */
    private static final long TIME_GAP = 5 * 60;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<ChatMsg> mMsgs;

    public ChatAdapter(Context context, List<ChatMsg> msgs) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMsgs = msgs;
    }

    @Override
    public int getCount() {
        return mMsgs.size();
    }

    @Override
    public ChatMsg getItem(int position) {
        return mMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsg msg = mMsgs.get(position);
        int type = msg.getMsgType();
        if (type >= 2000 && type < 3000) {
            return TYPE_NOTICE;
        }
        if (msg.getFromUser() == ChatInfo.mMyUK) {
            return TYPE_SEND;
        }
        boolean paChat = ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN
                || ChatInfo.mChatCategory == ChatInfo.ChatCategory.SMART;
        if (paChat && (type == 8 || type == 9 || type == 12 || type == 21)) {
            return TYPE_PUSH;
        }
        return TYPE_RECEIVE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsg msg = mMsgs.get(position);
        ChatAdapterItemFactory factory = ChatAdapterItemFactory.getInstance(mContext);
        View view = null;
        TextView timeTxt = null;
        switch (getItemViewType(position)) {
            case TYPE_NOTICE: {
                NotifyItem item = factory.getNoticeItem(mContext, mInflater, convertView, msg.getMsgType());
                item.init(mContext, msg);
                view = item.getConvertView();
                timeTxt = item.mTimeTxt;
                break;
            }
            case TYPE_PUSH: {
                ChatAdapterPushItem item = factory.getPushItem(mContext, mInflater, position, msg, convertView, null);
                view = item.getConvertView();
                timeTxt = item.mTimeTxt;
                break;
            }
            case TYPE_SEND: {
                ChatAdapterSendItem item = factory.getSendItem(mContext, mInflater, msg, convertView);
                if (item == null) {
                    // Types 31 and 32 get no row of their own.
                    return new View(mContext);
                }
                view = item.getConvertView();
                timeTxt = item.mTimeTxt;
                showHead(item.mHeadView, PluginHostFactory.getInstance().getUserHeadUrl());
                break;
            }
            default: {
                ChatAdapterReceiveItem item = factory.getReceiveItem(mContext, mInflater, msg, convertView);
                view = item.getConvertView();
                timeTxt = item.mTimeTxt;
                showHead(item.mHeadView, ChatInfo.mChatUser != null ? ChatInfo.mChatUser.getIconUrl()
                        : ChatInfo.mPainfo != null ? ChatInfo.mPainfo.getAvatar() : null);
                break;
            }
        }
        if (timeTxt != null) {
            boolean showTime = position == 0
                    || msg.getMsgTime() - mMsgs.get(position - 1).getMsgTime() > TIME_GAP;
            timeTxt.setVisibility(showTime ? View.VISIBLE : View.GONE);
            timeTxt.setText(DateUtils.formatDateTime(mContext, msg.getMsgTime() * 1000,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        return view;
    }

    private void showHead(ImageView headView, String url) {
        if (headView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, headView, IMPluginApplication.getImageOptionsUser());
        }
    }
}
