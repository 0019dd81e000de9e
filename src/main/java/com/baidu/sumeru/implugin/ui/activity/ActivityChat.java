package com.baidu.sumeru.implugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.searchbox.ugc.manager.UgcManager;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapters.ChatAdapter;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.menu.ChatMenu;
import com.baidu.sumeru.implugin.manager.ChatManager;
import com.baidu.sumeru.implugin.manager.TaskManager;
import com.baidu.sumeru.implugin.net.upload.UploadToBosObject;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.CreateRedPacketActivity;
import com.baidu.sumeru.implugin.redpacket.api.ApiUtils;
import com.baidu.sumeru.implugin.ui.fragment.InputFragment;
import com.baidu.sumeru.implugin.ui.fragment.ShowMoreFragment;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.subscribe.SubscribeInfo;
import com.baidu.sumeru.implugin.ui.material.app.IMSubscribeDialog;
import com.baidu.sumeru.implugin.ui.material.widget.GroupPoster;
import com.baidu.sumeru.implugin.ui.material.widget.listview.IMChatFooter;
import com.baidu.sumeru.implugin.ui.material.widget.listview.IMChatHeader;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.PluginConstant;
import com.baidu.sumeru.implugin.util.audio.AudioPlayer;
import com.baidu.sumeru.implugin.util.Utils;
import com.baidu.sumeru.implugin.util.image.ImageCompressUtil;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;
import com.baidu.sumeru.implugin.util.xml.PrefConstants;
import com.baidu.sumeru.implugin.util.xml.PrefUtils;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen. It opens with the host's JSON (PluginConstant.INVOKER_JSON), shows the title and
 * the conversation's history, loads older messages when the list is pulled down at its top, and
 * takes new and changed messages through ISendMsgListener, registered in SendMsgManager under its
 * own key.
 */
public class ActivityChat extends BaseActivity implements ISendMsgListener, UgcManager.OnSelectPhotoCallback {

    /**
     * Changes that other parts of the chat report to the screen; ChatStateUpdater turns them into
     * handler messages.
     */
    public interface IUpdateChatState {
        void onTitleChange();

        void onInputStatuChange(int status);

        void onGroupNumberChange();

        void onFinishChat();

        void onNewMsgsTip();

        void onPosterChanged(boolean show);

        void onReOpenChat();
    }

    static final int MSG_INPUT_STATUS = 1;
    static final int MSG_FINISH_CHAT = 5;
    static final int MSG_NEW_MSGS_TIP = 1002;
    /** GroupPoster reports its poster shown (arg1 1) or hidden (arg1 0). */
    static final int MSG_POSTER_CHANGED = 1005;
    static final int MSG_REOPEN_CHAT = 1012;
    /** How many messages one fetch asks the host for. */
    private static final int PAGE_COUNT = 20;
    /** The camera's result (ShowMoreFragment.CAPTURE_IMAGE_ACTIVITY). */
    private static final int CAPTURE_IMAGE_ACTIVITY = 100;
    /** Longer side, in pixels, of a compressed image before upload. */
    private static final int IMAGE_MAX_SIDE = 1280;
    private static final String IMAGE_CONTENT_TYPE = "image/jpeg";

    private final ArrayList<ChatMsg> mMsgs = new ArrayList<ChatMsg>();
    final Handler mHandler = new ChatHandler();
    final Runnable mTitleRunnable = new TitleRunnable();
    private final IUpdateChatState mUpdateChatState = new ChatStateUpdater(this);
    TextView mTitleView;
    private View mOpenMain;
    GroupInfo mGroupInfo;
    private ListView mListView;
    private IMChatHeader mHeader;
    private View mNewMsgsTip;
    private ChatAdapter mAdapter;
    private String mKey;
    private GroupPoster mGroupPoster;
    private View mOpenPoster;
    private IMSubscribeDialog mSubscribeDialog;
    /** The album image being previewed in ImageBrowseActivity. */
    private String mPickedImage;

    /** The new-messages tip was tapped: it goes and the list shows its newest message. */
    static void onNewMsgsTipClick(ActivityChat chat) {
        chat.mNewMsgsTip.setVisibility(View.GONE);
        chat.scrollToBottom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_chat_activity_layout);
        mTitleView = (TextView) findViewById(R.id.bd_im_chat_title);
        findViewById(R.id.bd_im_chat_back_layout).setOnClickListener(new BackClickListener());
        mOpenMain = findViewById(R.id.bd_im_chat_open_main);
        mOpenMain.setOnClickListener(new OpenMainClickListener());
        mNewMsgsTip = findViewById(R.id.bd_im_chat_new_msgs_tip);
        mNewMsgsTip.setOnClickListener(new NewMsgsTipClickListener(this));
        mGroupPoster = (GroupPoster) findViewById(R.id.bd_im_chat_group_poster);
        mOpenPoster = findViewById(R.id.bd_im_chat_open_poster);
        mOpenPoster.setOnClickListener(new OpenPosterClickListener());
        mListView = (ListView) findViewById(R.id.bd_im_listView);
        mHeader = new IMChatHeader(this);
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(new IMChatFooter(this));
        mAdapter = new ChatAdapter(this, mMsgs);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(new PullDownListener());
        mKey = SendMsgManager.getInstance().getKey();
        SendMsgManager.getInstance().registerSendMsgListener(mKey, this);
        openChat();
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.bd_im_chat_main_input, new InputFragment()).commit();
        }
    }

    /**
     * The camera's photo (at SendMsgManager's uri) or the previewed album image is sent as an
     * image message, and a paid red packet from CreateRedPacketActivity as a RedPackMsg; a cancelled
     * capture, preview or packet sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAPTURE_IMAGE_ACTIVITY) {
            Uri uri = SendMsgManager.getInstance().getmUri();
            if (uri != null) {
                sendImage("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString(), true);
            }
        } else if (requestCode == ImageBrowseActivity.PREVIEW_IMAGE_ACTIVITY && mPickedImage != null) {
            sendImage(mPickedImage, data == null || data.getBooleanExtra(ImageBrowseActivity.IMAGE_COMPRESSED, true));
        } else if (requestCode == ShowMoreFragment.RED_PACKET_ACTIVITY && data != null) {
            sendRedPacket(data.getStringExtra(CreateRedPacketActivity.RED_PACKET_MSG_KEY));
        }
    }

    /** Shows the paid red packet (its RedPackMsg content) as a sending message and hands it to the host. */
    private void sendRedPacket(String content) {
        RedPackMsg msg = sendingFromMe(new RedPackMsg());
        msg.setMsgContent(content);
        onSendMsg(msg);
        ChatManager.getInstance(this).sendMsg(this, msg, mKey);
    }

    /**
     * The host's picker chose an image: it opens in the preview (as a Uri from Android 10, which
     * the preview reads there), whose send comes back above.
     */
    @Override
    public void onSelectPhoto(String imagePath) {
        mPickedImage = imagePath;
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra(ImageBrowseActivity.EXTRA_INDEX, Utils.isAndroidQAndAbove() && !Utils.isMediaUri(imagePath)
                ? Uri.fromFile(new File(imagePath)).toString() : imagePath);
        startActivityForResult(intent, ImageBrowseActivity.PREVIEW_IMAGE_ACTIVITY);
    }

    /** Shows the image at path (a file path or content uri) as a sending message and uploads it. */
    private void sendImage(String path, boolean compress) {
        ImageMsg msg = sendingFromMe(new ImageMsg());
        msg.setLocalUrl(path);
        onSendMsg(msg);
        uploadImage(msg, compress);
    }

    /**
     * Writes the message's image into a cache file off the UI thread (compressed, or copied as the
     * original), then asks the host for its upload URL; UploadToBosObject PUTs the file (and deletes
     * it) and sends the message. A file that can't be written marks the message failed.
     */
    public void uploadImage(final ImageMsg msg, final boolean compress) {
        final Context context = getApplicationContext();
        TaskManager.getInstance(this).addTaskRequest(new Runnable() {
            @Override
            public void run() {
                final String upload = writeUploadFile(context, msg.getLocalUrl(), compress);
                if (upload == null) {
                    ChatManager.getInstance(context).onSendMsgFailed(msg, mKey);
                    return;
                }
                final BitmapFactory.Options size = new BitmapFactory.Options();
                size.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(upload, size);
                final String type = size.outMimeType != null ? size.outMimeType : IMAGE_CONTENT_TYPE;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int caseType = ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN ? 1 : 0;
                        PluginHostFactory.getInstance().genBosObjectUrl(context, upload, type,
                                MimeTypeMap.getSingleton().getExtensionFromMimeType(type),
                                caseType, size.outWidth, size.outHeight,
                                new UploadToBosObject(context, mKey, msg, upload, type, null));
                    }
                });
            }
        });
    }

    /** The cache file's path with the image at source in it, or null when that fails. */
    private String writeUploadFile(Context context, String source, boolean compress) {
        File file = ImagePathManager.genCompressFilePath(context);
        try {
            if (compress) {
                return ImageCompressUtil.bitmap2File(
                        ImageCompressUtil.getBitmapFromPath(context, source, IMAGE_MAX_SIDE), file);
            }
            InputStream in = Utils.isMediaUri(source)
                    ? context.getContentResolver().openInputStream(Uri.parse(source)) : new FileInputStream(source);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogcatUtil.e(TAG, "image not written: " + e);
            return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mUpdateChatState.onReOpenChat();
    }

    @Override
    protected void onDestroy() {
        SendMsgManager.getInstance().unregisterSendMsgListener(mKey);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the chat from the intent's JSON, then shows its title and history. Bad JSON or a host
     * with nobody signed in closes the screen with a toast.
     */
    private void openChat() {
        try {
            ChatInfo.init(this, getIntent().getStringExtra(PluginConstant.INVOKER_JSON));
            ApiUtils.setBaseHost(this);
        } catch (JSONException | NullPointerException e) {
            LogcatUtil.e(TAG, "bad chat params: " + e.getMessage());
            showToast(getString(R.string.bd_im_open_chat_param_error));
            finish();
            return;
        }
        if (ChatInfo.needLogin(this)) {
            showToast(getString(R.string.bd_im_chat_user_not_login));
            finish();
            return;
        }
        mGroupInfo = null;
        mTitleView.setText(ChatInfo.mContacterName);
        mOpenMain.setVisibility(ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP ? View.GONE : View.VISIBLE);
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
            ArrayList<Long> uids = new ArrayList<Long>();
            uids.add(ChatInfo.mContacter);
            PluginHostFactory.getInstance().getUsersProfiles(this, uids, false, new UsersProfileListener());
        } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            ChatInfo.mPainfo = PluginHostFactory.getInstance().getPaInfo(this, ChatInfo.mPaid);
        }
        findViewById(R.id.bd_im_chat_main_menu).setVisibility(View.GONE);
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN) {
            new ChatMenu(this, ChatInfo.mPaid).load();
        }
        showGroupPoster();
        showSubscribeTip();
        mUpdateChatState.onTitleChange();
        mMsgs.clear();
        mMsgs.addAll(fetchBefore(null));
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /** A group chat asks the poster server whether to show the group's poster; other chats hide it. */
    private void showGroupPoster() {
        boolean group = ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP;
        mOpenPoster.setVisibility(group ? View.VISIBLE : View.GONE);
        mGroupPoster.setVisibility(View.GONE);
        if (group) {
            mGroupPoster.init(mUpdateChatState, String.valueOf(ChatInfo.mContacter));
            mGroupPoster.switchPoster(false);
        }
    }

    /**
     * A public account that the user hasn't subscribed to gets the subscribe banner, unless its
     * banner was closed before.
     */
    private void showSubscribeTip() {
        if (mSubscribeDialog != null) {
            mSubscribeDialog.dismissImmediate();
            mSubscribeDialog = null;
        }
        if (ChatInfo.mChatCategory != ChatInfo.ChatCategory.DUZHAN || ChatInfo.mPainfo == null
                || ChatInfo.mPainfo.getSubscribe() == 1 || PrefUtils.getPrefLong(this,
                        PrefConstants.KEY_PA_CLICK_PREFIX + ChatInfo.mPaid + ChatInfo.mMyUK, 0) != 0) {
            return;
        }
        mSubscribeDialog = new IMSubscribeDialog(this, IMSubscribeDialog.SHOW_PA_TIP, ChatInfo.mPaid,
                (FrameLayout) findViewById(R.id.bd_im_chat_dialog_show));
        mSubscribeDialog.show(SubscribeInfo.getType(), ChatInfo.mPaid, new SubscribedListener());
    }

    /** Makes msg a message of the open chat from the signed-in user, written now. */
    public static <T extends ChatMsg> T fromMe(T msg) {
        msg.setCategory(getCategory());
        msg.setContacter(ChatInfo.mContacter);
        msg.setFromUser(ChatInfo.mMyUK);
        msg.setMsgTime(System.currentTimeMillis() / 1000);
        return msg;
    }

    /**
     * fromMe, shown as sending. Its id is a local one until the host gives the sent message its
     * own, so that two messages on their way stay two rows.
     */
    public static <T extends ChatMsg> T sendingFromMe(T msg) {
        fromMe(msg).setMsgId(System.currentTimeMillis());
        msg.setStatus(ChatMsg.STATUS_SENDING);
        return msg;
    }

    /** The IM category of the open chat: 1 for a group, 17 for the smart account, else 0. */
    public static int getCategory() {
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
            return 1;
        }
        return ChatInfo.mChatCategory == ChatInfo.ChatCategory.SMART ? 17 : 0;
    }

    /** Up to PAGE_COUNT messages older than msg (the newest when msg is null), oldest first. */
    private List<ChatMsg> fetchBefore(ChatMsg msg) {
        Pair<Integer, ArrayList<ChatMsg>> result = PluginHostFactory.getInstance()
                .fetchMessageSyncWithState(this, getCategory(), ChatInfo.mContacter, PAGE_COUNT, msg);
        if (result == null || result.second == null) {
            return new ArrayList<ChatMsg>();
        }
        return result.second;
    }

    /** Puts the older messages above the ones shown and keeps the row that was on top in view. */
    private void loadOlderMsgs() {
        List<ChatMsg> older = fetchBefore(mMsgs.isEmpty() ? null : mMsgs.get(0));
        mMsgs.addAll(0, older);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(older.size());
        mHeader.setRefreshTime();
        mHeader.setVisiableHeight(0);
    }

    private void scrollToBottom() {
        mListView.setSelection(mListView.getCount() - 1);
    }

    private boolean isAtBottom() {
        return mListView.getLastVisiblePosition() >= mListView.getCount() - 2;
    }

    private static boolean isOfThisChat(ChatMsg msg) {
        return msg.getContacter() == ChatInfo.mContacter && msg.getCategory() == getCategory();
    }

    private ChatMsg findMsg(long msgId) {
        for (ChatMsg msg : mMsgs) {
            if (msg.getMsgId() == msgId) {
                return msg;
            }
        }
        return null;
    }

    @Override
    public void onSendMsg(ChatMsg msg) {
        runOnUiThread(new MsgsRunnable(msg, true));
    }

    /** Messages of this chat are added at the bottom; away from the bottom the new-messages tip shows. */
    @Override
    public void onReceiveMsg(List<ChatMsg> msgs) {
        for (ChatMsg msg : msgs) {
            if (isOfThisChat(msg)) {
                runOnUiThread(new MsgsRunnable(msg, false));
            }
        }
    }

    @Override
    public void onSendUpdateMsg(ChatMsg msg) {
        runOnUiThread(new MsgsRunnable(msg, true));
    }

    @Override
    public void onUpdateStatus(ChatMsg msg) {
        runOnUiThread(new MsgsRunnable(msg, true));
    }

    @Override
    public void onStopAudio() {
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onFirstFetchMsg() {
        runOnUiThread(new ReloadRunnable());
    }

    @Override
    public void onSendBosMsg(ChatMsg msg) {
        runOnUiThread(new MsgsRunnable(msg, true));
    }

    @Override
    public void onDeleteMsg(List<Long> msgIds) {
        for (Long msgId : msgIds) {
            mMsgs.remove(findMsg(msgId));
        }
        runOnUiThread(new ReloadRunnable());
    }

    @Override
    public void onDeleteMsgs() {
        mMsgs.clear();
        runOnUiThread(new ReloadRunnable());
    }

    @Override
    public void onSelectEndMsg() {
        runOnUiThread(new ScrollRunnable());
    }

    private class ChatHandler extends Handler {
        ChatHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INPUT_STATUS:
                    scrollToBottom();
                    break;
                case MSG_FINISH_CHAT:
                    finish();
                    break;
                case MSG_NEW_MSGS_TIP:
                    mNewMsgsTip.setVisibility(View.VISIBLE);
                    break;
                case MSG_POSTER_CHANGED:
                    mGroupPoster.setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.GONE);
                    break;
                case MSG_REOPEN_CHAT:
                    openChat();
                    break;
                default:
                    break;
            }
        }
    }

    /** A group's title is its name once getGroupInfo has answered; other chats keep the JSON's title. */
    private class TitleRunnable implements Runnable {
        @Override
        public void run() {
            if (mGroupInfo != null) {
                mTitleView.setText(mGroupInfo.getGroupName());
            }
        }
    }

    /** Shows a new message at the bottom, or replaces the shown one with the same id. */
    private class MsgsRunnable implements Runnable {
        private final ChatMsg mMsg;
        private final boolean mMine;

        MsgsRunnable(ChatMsg msg, boolean mine) {
            mMsg = msg;
            mMine = mine;
        }

        @Override
        public void run() {
            boolean atBottom = isAtBottom();
            ChatMsg shown = findMsg(mMsg.getMsgId());
            if (shown != null) {
                mMsgs.set(mMsgs.indexOf(shown), mMsg);
                mAdapter.notifyDataSetChanged();
                return;
            }
            mMsgs.add(mMsg);
            mAdapter.notifyDataSetChanged();
            if (mMine || atBottom) {
                scrollToBottom();
            } else {
                mUpdateChatState.onNewMsgsTip();
            }
        }
    }

    private class ReloadRunnable implements Runnable {
        @Override
        public void run() {
            if (mMsgs.isEmpty()) {
                mMsgs.addAll(fetchBefore(null));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            scrollToBottom();
        }
    }

    /** The C2C contact's profile gives the title its shield icon. */
    private class UsersProfileListener implements PluginHostFactory.IpluginGetUsersProfileListener {
        @Override
        public void onGetUsersProfileBatchResult(int code, String msg, ArrayList<Long> uids,
                ArrayList<ChatUser> users) {
            if (code == 0 && users != null && !users.isEmpty()) {
                ChatInfo.mChatUser = users.get(0);
                mUpdateChatState.onTitleChange();
            }
        }
    }

    /** Pulling down while the first row shows opens the header; letting go loads older messages. */
    private class PullDownListener implements View.OnTouchListener {
        private float mLastY;
        private boolean mPulled;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (SendMsgManager.getInstance().getGestureListener() != null) {
                        SendMsgManager.getInstance().getGestureListener().onGestureListener();
                    }
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (SendMsgManager.getInstance().getScrollListener() != null) {
                        SendMsgManager.getInstance().getScrollListener().onGestureListener();
                    }
                    if (mListView.getFirstVisiblePosition() == 0 && event.getY() > mLastY) {
                        mHeader.setVisiableHeight(1);
                        mHeader.setVisiableContent(View.VISIBLE);
                        mHeader.setState(IMChatHeader.STATE_READY);
                        mPulled = true;
                    }
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPulled) {
                        mPulled = false;
                        mHeader.setState(IMChatHeader.STATE_REFRESHING);
                        loadOlderMsgs();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /** The title bar's settings entry: a public or smart account's settings, or the contact's. */
    private class OpenMainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ActivityChat.this, ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C
                    ? ActivityUserInfo.class : ActivityPaSetting.class);
            intent.putExtra(PluginConstant.INVOKER_JSON, getIntent().getStringExtra(PluginConstant.INVOKER_JSON));
            startActivity(intent);
        }
    }

    /** The title bar's poster entry shows the group's poster, or hides it while it shows. */
    private class OpenPosterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mGroupPoster.switchPoster(true);
        }
    }

    /** A subscribe that went through takes the banner away. */
    private class SubscribedListener implements IIsSubscribedListener {
        @Override
        public void onIsSubscribedResult(int errorCode, String strMsg, long thirdId, boolean result) {
            if (errorCode != 0 || !result) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSubscribeDialog != null) {
                        mSubscribeDialog.dismiss();
                    }
                }
            });
        }
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
