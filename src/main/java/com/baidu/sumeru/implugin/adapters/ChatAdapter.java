/*
 * Turns the chat's message list into ListView rows. getItemViewType sorts each message into one of
 * four row kinds, and getView asks ChatAdapterItemFactory for the matching holder, handing it
 * convertView to reuse. getView then fills in the avatar, the sender's group nick name, the voice,
 * picture and resend taps, and the long-press menu. A row's time label depends on the message
 * before it, so rows are not independent of their neighbours. The listeners reach back into the
 * list, where the picture viewer walks all of it, and into the host through PluginHostFactory;
 * delete reports to the listener SendMsgManager holds for the current key.
 */
package com.baidu.sumeru.implugin.adapters;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterItemFactory;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterPushItem;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterReceiveItem;
import com.baidu.sumeru.implugin.adapters.item.ChatAdapterSendItem;
import com.baidu.sumeru.implugin.adapters.item.NotifyItem;
import com.baidu.sumeru.implugin.adapters.item.ReceiveAudioItem;
import com.baidu.sumeru.implugin.adapters.item.ReceiveImgItem;
import com.baidu.sumeru.implugin.adapters.item.SendAudioItem;
import com.baidu.sumeru.implugin.adapters.item.SendImgItem;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.util.audio.AudioPlayer;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.activity.ActivityImage;
import com.baidu.sumeru.implugin.ui.common.EventDispatchRelativeLayout;
import com.baidu.sumeru.implugin.ui.fragment.InputFragment;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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
        /**
         * Called by the row's EventDispatchRelativeLayout; MsgLongClickListener answers it with
         * the copy or delete menu.
         */
        void onSubViewLongClick();
    }

    /**
     * The four row kinds. getViewTypeCount returns 4, and ListView needs every value
     * getItemViewType returns to lie from 0 to that count minus one, so adding a kind means
     * changing both.
     */
    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_PUSH = 2;
    private static final int TYPE_NOTICE = 3;
    /** A row shows its time when it comes more than five minutes (in seconds) after the one before. */
    private static final long TIME_GAP = 5 * 60;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Held as given rather than copied, so whoever changes this list must call
     * notifyDataSetChanged, as ResendImageListener does after changing a message's status.
     */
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
        // The position serves as the id, so a message's id changes when rows are inserted above
        // it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order. A notice wins over everything, even one from the signed-in
        // user. A message from the signed-in user is a sent row even in a public-account chat.
        // Only after that do types 8, 9, 12 and 21 become push rows: a type 9 from the other side
        // is TYPE_PUSH in a SMART chat but TYPE_RECEIVE in a GROUP chat.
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
        // Holders are handed convertView for reuse, so anything set on a row below must be set on
        // every bind, or a recycled row keeps the old value.
        ChatAdapterItemFactory factory = ChatAdapterItemFactory.getInstance(mContext);
        View view = null;
        TextView timeTxt = null;
        switch (getItemViewType(position)) {
            case TYPE_NOTICE: {
                NotifyItem item = factory.getNoticeItem(mContext, mInflater, convertView, msg.getMsgType());
                try {
                    // A notice's content is JSON whose text field is shown, and optString gives an
                    // empty string when that field is missing. Content that does not parse as JSON
                    // is shown as it is.
                    item.getTextView().setText(new JSONObject(msg.getMsgContent()).optString("text"));
                } catch (JSONException e) {
                    item.getTextView().setText(msg.getMsgContent());
                }
                item.init(mContext, msg);
                view = item.getConvertView();
                timeTxt = item.mTimeTxt;
                setLongClickListener(item.getContentView(), msg);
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
                // Sent rows show the host's avatar for the signed-in user; an empty URL leaves the
                // head view untouched (see showHead).
                showHead(item.mHeadView, PluginHostFactory.getInstance().getUserHeadUrl());
                if (item instanceof SendAudioItem) {
                    item.getContentView().setOnClickListener(new AudioClickListener((AudioMsg) msg, item));
                }
                // For an image, this click listener replaces any set above. Its failure icon
                // resends through the upload path, while a text's failure icon resends through
                // InputFragment.
                if (msg instanceof ImageMsg) {
                    item.getContentView().setOnClickListener(new ImageClickListener(msg));
                    item.mSendFailView.setOnClickListener(new ResendImageListener((ImageMsg) msg));
                }
                if (msg instanceof TextMsg) {
                    item.mSendFailView.setOnClickListener(new ResendTextListener(msg));
                }
                setLongClickListener(item.getContentView(), msg);
                break;
            }
            default: {
                ChatAdapterReceiveItem item = factory.getReceiveItem(mContext, mInflater, msg, convertView);
                view = item.getConvertView();
                timeTxt = item.mTimeTxt;
                // The other side's avatar comes from the chat user, else from the public account's
                // info, else there is none.
                showHead(item.mHeadView, ChatInfo.mChatUser != null ? ChatInfo.mChatUser.getIconUrl()
                        : ChatInfo.mPainfo != null ? ChatInfo.mPainfo.getAvatar() : null);
                if (item.mNameView != null && ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                    // In a group each received message shows its sender's nick name in the group.
                    item.mNameView.setVisibility(View.VISIBLE);
                    item.mNameView.setText(PluginHostFactory.getInstance().getMemberNickName(mContext,
                            String.valueOf(ChatInfo.mContacter), msg.getFromUser()));
                }
                if (item instanceof ReceiveAudioItem) {
                    item.getContentView().setOnClickListener(new AudioClickListener((AudioMsg) msg, item));
                }
                if (msg instanceof ImageMsg) {
                    item.getContentView().setOnClickListener(new ImageClickListener(msg));
                    // The cast relies on the factory returning a ReceiveImgItem for every received
                    // ImageMsg; the picture is loaded with the helper the sent-image item uses.
                    SendImgItem.showImg(mContext, msg, ((ReceiveImgItem) item).mContentImg);
                }
                setLongClickListener(item.getContentView(), msg);
                break;
            }
        }
        if (timeTxt != null) {
            // Message times are in seconds. If the previous message is at 1000 and this one at
            // 1301, they differ by 301, which is more than TIME_GAP (300), so the time shows; at
            // 1300 it stays hidden. The first row always shows its time.
            boolean showTime = position == 0
                    || msg.getMsgTime() - mMsgs.get(position - 1).getMsgTime() > TIME_GAP;
            timeTxt.setVisibility(showTime ? View.VISIBLE : View.GONE);
            // formatDateTime takes milliseconds, hence the factor of 1000. The text is set even
            // when the label is hidden.
            timeTxt.setText(DateUtils.formatDateTime(mContext, msg.getMsgTime() * 1000,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        return view;
    }

    /**
     * Tapping a voice message plays it with its item animating until it stops; a received one is
     * marked heard, which takes its unread dot away.
     */
    private class AudioClickListener implements View.OnClickListener, AudioPlayer.IPlayListener {
        private final AudioMsg mMsg;
        /**
         * Either a ReceiveAudioItem or a SendAudioItem, because getView builds this listener only
         * for those two; the play callbacks cast to whichever it is.
         */
        private final Object mItem;

        AudioClickListener(AudioMsg msg, Object item) {
            mMsg = msg;
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // Only the first tap on an unheard received message tells the host; later taps just
            // play.
            if (mItem instanceof ReceiveAudioItem && !mMsg.isClicked()) {
                PluginHostFactory.getInstance().markMsgClicked(mContext, mMsg);
                ((ReceiveAudioItem) mItem).mAudioStatus.setVisibility(View.INVISIBLE);
            }
            // The player calls back onPlayStart and onPlayStop on this listener, and those drive
            // the item's animation.
            AudioPlayer.getInstance().play(mMsg, this);
        }

        @Override
        public void onPlayStart() {
            if (mItem instanceof ReceiveAudioItem) {
                ((ReceiveAudioItem) mItem).startAnim();
            } else {
                ((SendAudioItem) mItem).startAnim();
            }
        }

        @Override
        public void onPlayStop() {
            if (mItem instanceof ReceiveAudioItem) {
                ((ReceiveAudioItem) mItem).stopAnim();
            } else {
                ((SendAudioItem) mItem).stopAnim();
            }
        }
    }

    private void showHead(ImageView headView, String url) {
        // Nothing loads when the row has no head view or the URL is empty. Every head uses the
        // other-side placeholder options, including the signed-in user's.
        if (headView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, headView, IMPluginApplication.getImageOptionsUser());
        }
    }

    /** Where an image message's picture is: its remote URL once uploaded, else its local file. */
    private static String imageUri(ImageMsg msg) {
        if (!TextUtils.isEmpty(msg.getRemoteUrl())) {
            return msg.getRemoteUrl();
        }
        String local = msg.getLocalUrl();
        return Utils.isMediaUri(local) ? local : "file://" + local;
    }

    /** Opens the chat's pictures full screen (ActivityImage) at the tapped one. */
    private class ImageClickListener implements View.OnClickListener {
        private final ChatMsg mMsg;

        ImageClickListener(ChatMsg msg) {
            mMsg = msg;
        }

        @Override
        public void onClick(View v) {
            // Collects the URI of every image message in list order and notes where the tapped one
            // falls among them. For text, image A, text, image B with B tapped, uris is [A, B] and
            // index is 1. The match is by identity; if the tapped message is no longer in the
            // list, index stays 0.
            ArrayList<String> uris = new ArrayList<String>();
            int index = 0;
            for (ChatMsg msg : mMsgs) {
                if (msg instanceof ImageMsg) {
                    if (msg == mMsg) {
                        index = uris.size();
                    }
                    uris.add(imageUri((ImageMsg) msg));
                }
            }
            Intent intent = new Intent(mContext, ActivityImage.class);
            intent.putStringArrayListExtra(ActivityImage.IMG_FILE_PATH, uris);
            intent.putExtra(ActivityImage.IMG_FILE_INDEX, index);
            mContext.startActivity(intent);
        }
    }

    /** The failure icon of an image message uploads and sends it again. */
    private class ResendImageListener implements View.OnClickListener {
        private final ImageMsg mMsg;

        ResendImageListener(ImageMsg msg) {
            mMsg = msg;
        }

        @Override
        public void onClick(View v) {
            // Only a failed message resends, and only when the adapter's context is ActivityChat,
            // whose uploadImage does the work.
            if (mMsg.getStatus() != ChatMsg.STATUS_FAILED || !(mContext instanceof ActivityChat)) {
                return;
            }
            // The status is changed and the list redrawn before the upload starts, so the row
            // shows it is sending at once, and further taps do nothing while it is not failed.
            mMsg.setStatus(ChatMsg.STATUS_SENDING);
            mMsg.setReSend(true);
            notifyDataSetChanged();
            ((ActivityChat) mContext).uploadImage(mMsg, true);
        }
    }

    /** A long press on the row's content offers what can be done with its message. */
    private void setLongClickListener(View content, ChatMsg msg) {
        // Content views of any other class get no long-press menu.
        if (content instanceof EventDispatchRelativeLayout) {
            ((EventDispatchRelativeLayout) content).setSubViewLongClickListener(new MsgLongClickListener(msg));
        }
    }

    /** The failure icon of a text message sends it again. */
    private class ResendTextListener implements View.OnClickListener {
        private final ChatMsg mMsg;

        ResendTextListener(ChatMsg msg) {
            mMsg = msg;
        }

        @Override
        public void onClick(View v) {
            // Tapping the icon of a message that has not failed does nothing.
            if (mMsg.getStatus() != ChatMsg.STATUS_FAILED) {
                return;
            }
            InputFragment.resendMsg(mContext, mMsg);
        }
    }

    /**
     * Copy (text messages only) and delete. R names no strings for these two, so their labels are
     * written here.
     */
    private class MsgLongClickListener implements SubviewLongClickListener {
        private final ChatMsg mMsg;

        MsgLongClickListener(ChatMsg msg) {
            mMsg = msg;
        }

        @Override
        public void onSubViewLongClick() {
            final boolean text = mMsg instanceof TextMsg;
            // The item order decides what which means: with Copy, 0 copies and 1 deletes; without
            // it, 0 deletes.
            String[] items = text ? new String[] {"Copy", "Delete"} : new String[] {"Delete"};
            new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (text && which == 0) {
                        copy();
                    } else {
                        delete();
                    }
                }
            }).show();
        }

        private void copy() {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label, and only the message's text is copied.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMsg) mMsg).getText()));
        }

        /** Deletes the message at the host, then takes it off the chat's list. */
        private void delete() {
            PluginHostFactory.getInstance().deleteMsg(mContext, mMsg);
            // The on-screen list is updated only through the listener registered for the current
            // key; with none registered, only the host's delete happens here.
            ISendMsgListener listener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
            if (listener != null) {
                List<Long> ids = new ArrayList<Long>();
                ids.add(mMsg.getMsgId());
                listener.onDeleteMsg(ids);
            }
        }
    }
}
