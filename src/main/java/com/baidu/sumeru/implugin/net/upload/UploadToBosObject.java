/*
 * Takes one chat media message through upload and send. onResult writes a transcoded audio payload
 * into the local file and asks the host for a BOS object URL. onGenBosObjectUrlListener then
 * stores the returned get and thumb URLs on the message and starts an AsyncUploadTask against the
 * put URL. The upload callbacks report progress, mark failure, or pass the message to the host for
 * sending. The same instance is the listener at every stage, so the fields set in the constructor
 * are shared by all callbacks, and every outcome reaches ChatManager under mKey.
 */
package com.baidu.sumeru.implugin.net.upload;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.manager.ChatManager;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.util.Base64Util;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.audio.AudioRecords;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class UploadToBosObject implements PluginHostFactory.IPluginGenBosObjectUrlListener, IUploadTransferListener,
        PluginHostFactory.IPluginBIMValueCallBack<String>, PluginHostFactory.IPluginSendMessageListener {
    private static final String TAG = UploadToBosObject.class.getSimpleName();
    private Context mContext;
    private String mFilePath;
    private String mContentType;
    private ChatMsg mChatMsg;
    public static final String GET_URL = "get_url";
    public static final String PUT_URL = "put_url";
    public static final String THUMB_URL = "thumb_url";
    /**
     * Identifies this message both to ChatManager when reporting results and to SendMsgManager
     * when looking up the UI listener for progress updates.
     */
    private String mKey = "";
    private ISendMsgListener mMsgListener;
    /**
     * May be null; when set it is called once for each URL result, whether that result succeeded
     * or failed.
     */
    private AsyncUploadManager.IUploadComplete mUploadComplete;

    public static final int FORMAT_MP4 = 0;
    public static final int FORMAT_MP3 = 0;
    public static final int FORMAT_AAC = 2;
    /**
     * Takes its value from the MP3 format code, and it is the format that audio message content is
     * tagged with once the upload URL arrives.
     */
    public static final int FORMAT_AMR = AudioRecords.FormatFactory.MP3.getFormatCode();

    public UploadToBosObject(Context context, String key, ChatMsg chatmsg,
                             String filepath, String contentType, AsyncUploadManager.IUploadComplete uploadComplete) {
        mKey = key;
        mChatMsg = chatmsg;
        mContext = context;
        mFilePath = filepath;
        mContentType = contentType;
        mUploadComplete = uploadComplete;
    }

    @Override
    public void onGenBosObjectUrlListener(int errorCode, String errorMsg,
                                          String authorization, String xBceDate, Map<String, String> extraParams) {
        // The error message is dropped here, so only errorCode decides between uploading and
        // reporting failure.
        onGenBosObjectUrlListener(errorCode, authorization, xBceDate, extraParams);
    }

    /**
     * 获取Bos上传Url结果
     */
    public void onGenBosObjectUrlListener(int errorCode,
                                          String authorization, String xBceDate, Map<String, String> extraParams) {
        // On success extraParams is read without a null check, so the host must supply it whenever
        // errorCode is 0.
        if (errorCode == 0) {
            String getUrl = extraParams.get(GET_URL);
            String putUrl = extraParams.get(PUT_URL);
            String thumbUrl = extraParams.get(THUMB_URL);
            if (LogcatUtil.isDebugMode()) {
                LogcatUtil.i(TAG, GET_URL + ":" + getUrl);
                LogcatUtil.i(TAG, PUT_URL + ":" + putUrl);
                LogcatUtil.i(TAG, THUMB_URL + ":" + thumbUrl);
                LogcatUtil.i(TAG, "xBceData:" + xBceDate);
            }

            // 1: image message, 2: audio message
            if (mChatMsg.getMsgType() == 1) {
                ((ImageMsg) mChatMsg).setRemoteUrl(getUrl);
                ((ImageMsg) mChatMsg).setThumbUrl(thumbUrl);
                ((ImageMsg) mChatMsg).setContent(getUrl);
            } else if (mChatMsg.getMsgType() == 2) {
                ((AudioMsg) mChatMsg).setContent(getUrl, FORMAT_AMR,
                        ((AudioMsg) mChatMsg).getDuration());
                ((AudioMsg) mChatMsg).setRemoteUrl(getUrl);
            }

            // The URLs are set on the message before this point so that the message sent after the
            // upload already carries them. Passing this as the transfer listener routes the task's
            // outcome to onProgress, onFinished and onFailed below.
            AsyncUploadTask uploadTask = new AsyncUploadTask(
                    mContext, putUrl, mFilePath, mContentType, authorization, xBceDate,
                    this);
            uploadTask.execute();

        } else {
            sendFailedCallback();
        }
        // Runs in both branches, right after the upload task is started or the failure is
        // reported, and not when the transfer itself ends.
        if (null != mUploadComplete) {
            mUploadComplete.onUploadComplete();
        }
    }

    @Override
    public void onFailed(int statusCode, String filePath) {
        // statusCode is ignored; every transfer failure is reported the same way
        // sendFailedCallback does.
        ChatManager.getInstance(mContext).onSendMsgFailed(mChatMsg, mKey);

    }

    @Override
    public void onFinished(String filePath) {
        if (mChatMsg != null) {
            // Media-role chats send through mediaSendChatMsg with an inline listener that sets the
            // message status before forwarding to onSendMessageResult. Other chats pass this as
            // the listener, so the host calls onSendMessageResult directly.
            if (ChatInfo.isMediaRole) {
                PluginHostFactory.getInstance().mediaSendChatMsg(mContext.getApplicationContext(),
                        ChatInfo.mUid, ChatInfo.mContactorType, ChatInfo.mContactorPauid ,ChatInfo.mContactorThirdId,
                        mChatMsg, new PluginHostFactory.IPluginIMediaSendChatMsgListener() {
                            @Override
                            public void onMediaSendChatMsgResult(int code, ChatMsg sendChatMsg) {
                                LogcatUtil.d(TAG, "BC> code=" + code + ", sendChatMsg=" + sendChatMsg.toString());
                                // status 0: success, 2: failed
                                if (0 == code) {
                                    sendChatMsg.setStatus(ChatMsg.STATUS_SENT);
                                } else {
                                    sendChatMsg.setStatus(ChatMsg.STATUS_FAILED);
                                }
                                onSendMessageResult(code, sendChatMsg);

                            }
                        });
            } else {
                PluginHostFactory.getInstance().sendMessage(mContext, mChatMsg, this);
            }
        }

        // Runs even when mChatMsg is null. Only image files are deleted after upload; audio files
        // stay on disk.
        File tmpFile = new File(filePath);

        if (tmpFile.isFile()) {
            if (mChatMsg instanceof ImageMsg) {
                tmpFile.delete();
            }
        }


    }

    @Override
    public void onProgress(String filePath, int progress) {
        // Progress is tracked for images only. The listener is fetched again by mKey on every
        // call, so one registered after the upload started still gets updates, and the update is
        // skipped when none is registered.
        if (mChatMsg instanceof ImageMsg) {
            ((ImageMsg) mChatMsg).setProgress(progress);
            mMsgListener = SendMsgManager.getInstance().getListener(mKey);

            if (mMsgListener != null) {
                mMsgListener.onSendUpdateMsg(mChatMsg);
            }
        }
    }

    private void sendFailedCallback() {
        ChatManager.getInstance(mContext).onSendMsgFailed(mChatMsg, mKey);
    }

    @Override
    public void onResult(int code, String msg, String base64File) {
        // A non-zero code and an empty payload both end the flow before the file is touched, so no
        // URL is requested.
        if (code != 0) {
            sendFailedCallback();
            return;
        }
        if (TextUtils.isEmpty(base64File)) {
            sendFailedCallback();
            return;
        }
        LogUtils.d(TAG, "audio trans success, base64File length = " + base64File.length());
        FileOutputStream fos = null;
        try {
            // The decoded bytes replace the contents of mFilePath, and the file must already
            // exist. The URL request below then uploads that same path; a failure here ends the
            // flow before it.
            byte[] binContent = Base64Util.decode(base64File);
            File saveFile = new File(mFilePath);
            if (!saveFile.exists()) {
                sendFailedCallback();
                return;
            } else {
                fos = new FileOutputStream(saveFile);
                fos.write(binContent);
                fos.flush();
            }
        } catch (Exception e) {
            sendFailedCallback();
            LogUtils.e(TAG, e.getMessage());
            return;
        } finally {
            // A close error is only logged, because the write has already succeeded or the method
            // has already returned.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        // caseType is 1 for the DUZHAN chat category and 0 for every other category. The format
        // description is always MP3, and the URL result comes back to onGenBosObjectUrlListener
        // through this.
        int caseType = ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN ? 1 : 0;
        PluginHostFactory.getInstance().genBosObjectUrl(
                mContext,
                mFilePath,
                mContentType,
                AudioRecords.FormatFactory.MP3.getFormatDesc(),
                caseType,
                0,
                0,
                this);
    }

    @Override
    public void onSendMessageResult(int code, ChatMsg chatMsg) {
        // Last step of the flow: the send result from either send path reaches ChatManager under
        // this message's key.
        ChatManager.getInstance(mContext).onSendMsgResult(code, chatMsg, mKey);
    }
}
