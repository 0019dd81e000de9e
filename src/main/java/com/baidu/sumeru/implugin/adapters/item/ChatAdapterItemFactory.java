/*
 * Picks and builds the view-holder object for one chat message row, choosing by the message's
 * numeric type and by direction (sent, received, pushed or system notice). Each getter switches on
 * the type and hands the inflater, message and recycled convertView to a static creator on a
 * concrete item class. The sent and received getters then call init with the final message and
 * look up the VIP badge inside the item's view. Message types the code does not handle are swapped
 * for a TextMsg before init, so they show as plain text. One shared instance is reached through
 * getInstance.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SmartMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.chatmessage.messages.UnSupportedMsg;
import com.baidu.sumeru.implugin.R;

/**
 * 创建显示聊天消息的ITem
 */

public class ChatAdapterItemFactory {

    /**
     * Single shared instance, created on the first getInstance call; the factory keeps no other
     * state.
     */
    private static volatile ChatAdapterItemFactory mInstance;

    /**
     * Callback handed to smart template push items so they can ask for the row at a position to be
     * redrawn.
     */
    public interface ItemUiUpdateListener{
        public void itemUiShouldUpdate(View view, int position, ChatMsg msg);
    }

    //使用单例模式，只生成一个实例
    public static synchronized ChatAdapterItemFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChatAdapterItemFactory();
        }
        return mInstance;
    }

    //获取发送类型的ITEM，用于子View的显示
    public ChatAdapterSendItem getSendItem(Context context, LayoutInflater mInflater, ChatMsg msg, View convertView) {
        ChatAdapterSendItem sendItem = null;
        // The numbers are message type codes: 0 text, 1 image, 2 audio, 8 shared card, 16 coupon,
        // 10000 unsupported.
        switch (msg.getMsgType()) {
            case 0:
                sendItem = SendTxtItem.createSendTxtItem(context, mInflater, msg, convertView);
                break;
            case 1:
                sendItem = SendImgItem.createSendImgItem(context, mInflater, msg, convertView);
                break;
            case 2:
                sendItem = SendAudioItem.createSendAudioItem(context, mInflater, msg, convertView);
                break;
            case 8:
                sendItem = SendSharedItem.createSendSharedItem(context, mInflater, msg, convertView);
                break;
            case 16:
                sendItem = SendCouponItem.createSendCouponItem(context, mInflater, msg, convertView);
                break;
            case 10000:
            {
                //不支持的消息以文本展示
                UnSupportedMsg unMsg = (UnSupportedMsg) msg;
                // The unsupported message is rebuilt as a TextMsg that keeps its text, time, id
                // and status, so the text item can show it like an ordinary sent text.
                TextMsg txtMsg = new TextMsg();
                txtMsg.setText(unMsg.getText());
                txtMsg.setMsgTime(unMsg.getMsgTime());
                txtMsg.setMsgId(unMsg.getMsgId());
                txtMsg.setStatus(unMsg.getStatus());
                // msg is reassigned so that init below gets the TextMsg and not the original
                // message.
                msg = txtMsg;
                sendItem = SendTxtItem.createSendTxtItem(context, mInflater, msg, convertView);
                break;
            }
            case 31:
            case 32:
                //这两类消息不创建发送项
                sendItem = null;
                break;
            default:
                // Any other type shows the localized unknown-message string, keeping the original
                // time, id and status.
                TextMsg unKnowMsg = new TextMsg();
                unKnowMsg.setText(context.getString(R.string.bd_im_text_unknow));
                unKnowMsg.setMsgTime(msg.getMsgTime());
                unKnowMsg.setMsgId(msg.getMsgId());
                unKnowMsg.setStatus(msg.getStatus());
                msg = unKnowMsg;
                sendItem = SendTxtItem.createSendTxtItem(context, mInflater, msg, convertView);
                break;
        }
        // init runs after creation, which for send items sets the context and draws the send
        // status; the VIP badge is then found in the item's root view.
        if (sendItem != null) {
            sendItem.init(context, msg);
            sendItem.mVipView = (ImageView)sendItem.getConvertView().findViewById(R.id.bd_im_headview_vip);
        }
        return sendItem;
    }

    //获取接收类型的ITEM，用于子View的显示
    public ChatAdapterReceiveItem getReceiveItem(Context context, LayoutInflater mInflater, ChatMsg msg, View convertView) {
        ChatAdapterReceiveItem item = null;
        // Types 0, 18 and 32 all use the text item; 32 gets an item here although the send side
        // returns null for it.
        switch (msg.getMsgType()) {
            case 0:
            case 18:
            case 32:
                item = ReceiveTxtItem.createReceiveTxtItem(
                        context, mInflater, msg, convertView);
                break;
            case 8:
                item = ReceiveSharedItem.createReceiveSharedItem(context, mInflater, msg, convertView);
                break;
            case 1:
                item = ReceiveImgItem.createReceiveImgItem(
                        context, mInflater, msg, convertView);
                break;
            case 2:
                item = ReceiveAudioItem.createReceiveAudioItem(
                        context, mInflater, msg, convertView);
                break;
            case 16:
                item = ReceiveCouponItem.createReceiveCouponItem(context, mInflater, msg, convertView);
                break;
            case 29:
                item = ReceiveGoodsItem.createReceiveCommodityItem(context, mInflater, msg, convertView);
                break;
            case 33:
                item = ReceiveEvaluationItem.createReceiveEvaluationItem(context, mInflater, msg, convertView);
                break;
            case 10000:
            {
                //不支持的消息以文本展示
                UnSupportedMsg unMsg = (UnSupportedMsg) msg;
                TextMsg txtMsg = new TextMsg();
                txtMsg.setText(unMsg.getText());
                txtMsg.setMsgTime(unMsg.getMsgTime());
                txtMsg.setMsgId(unMsg.getMsgId());
                msg = txtMsg;
                item = ReceiveTxtItem.createReceiveTxtItem(
                        context, mInflater, msg, convertView);
                break;
            }
            default:
                // Unknown received types also fall back to the localized unknown-message text.
                TextMsg unKnowMsg = new TextMsg();
                unKnowMsg.setText(context.getString(R.string.bd_im_text_unknow));
                unKnowMsg.setMsgTime(msg.getMsgTime());
                unKnowMsg.setMsgId(msg.getMsgId());
                unKnowMsg.setStatus(msg.getStatus());
                msg = unKnowMsg;
                item = ReceiveTxtItem.createReceiveTxtItem(context, mInflater, msg, convertView);
                break;

        }
        // The received item is initialised with the possibly replaced message before the VIP badge
        // view is looked up.
        if (item != null) {
            item.init(context, msg);
            item.mVipView = (ImageView)item.getConvertView().findViewById(R.id.bd_im_headview_vip);
        }
        return item;
    }

    /**
     * Push items are made only for types 8, 9, 12 and 21; there is no default, so other types
     * return null, and each cast expects the message class that matches its type.
     */
    public ChatAdapterPushItem getPushItem(Context context, LayoutInflater mInflater, int position, ChatMsg msg, View convertView, ItemUiUpdateListener listener) {
        ChatAdapterPushItem item = null;

        switch (msg.getMsgType()) {
            case 8:
            {
                SignleGraphicTextMsg graphicMsg = (SignleGraphicTextMsg) msg;
                item = PushGraphicItem.createPushImageItem(context, mInflater, msg, convertView);
                break;
            }
            case 9:
                item = PushGraphicMultiItem.createPushMultiImageItem(context, mInflater, (MultiGraphicTextMsg)msg, convertView);
                break;
            case 12:
                item = PushTemplateItem.createPushTemplateItem(context, mInflater, (TempletMsg) msg, convertView);
                break;
            case 21:
                // Only smart template items get the row position and listener, so they can ask for
                // their own row to be redrawn.
                item = PushSmartTemplateItem.createPushSmartTemplateItem(context, mInflater, (SmartMsg) msg, convertView, position, listener);
                break;
        }

        if (item != null) {
            item.init(context, msg);
        }
        return item;
    }

    /**
     * The notice item is chosen by the system notice type, not by message type: 2010 gives the red
     * item and all other values the text item; this method does not call init.
     */
    public NotifyItem getNoticeItem(Context context, LayoutInflater mInflater, View convertView, int sysType) {
        NotifyItem item = null;
        switch (sysType) {
            case 2010:
                item = NotifyRedItem.createNoticeRedItem(context, mInflater, convertView);
                break;
            default:
                item = NotifyTxtItem.createNoticeTxtItem(context, mInflater, convertView);
                break;
        }
        return item;
    }
}
