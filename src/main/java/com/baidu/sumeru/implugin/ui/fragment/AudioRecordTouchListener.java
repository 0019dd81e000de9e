package com.baidu.sumeru.implugin.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.net.upload.UploadToBosObject;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.util.audio.AudioRecords;

/**
 * The input bar's hold-to-talk button: holding it stops any voice message playing and records one
 * (AudioRecords) with the speaker dialog up; releasing sends it, releasing after sliding up off the
 * button cancels it, and one shorter than MIN_LENGTH_MS shows the too-short dialog and sends
 * nothing.
 */
class AudioRecordTouchListener implements View.OnTouchListener {
    /** Shortest recording that is sent, in milliseconds. */
    static final int MIN_LENGTH_MS = 1000;
    /** How long the too-short dialog stays up, in milliseconds. */
    private static final int TOO_SHORT_SHOW_MS = 1000;
    /** What the host's transcoding turns the recording into before upload. */
    private static final String CONTENT_TYPE = "audio/mpeg";

    private final Activity mActivity;
    private final TextView mButton;
    private final AudioRecords mRecords;
    private Dialog mSpeakerDialog;
    private TextView mTipsText;
    private boolean mRecording;
    private boolean mCancel;

    AudioRecordTouchListener(Activity activity, TextView button) {
        mActivity = activity;
        mButton = button;
        mRecords = new AudioRecords(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    setCancel(event.getY() < 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    stopRecord(!mCancel);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    stopRecord(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecord() {
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
        if (listener != null) {
            listener.onStopAudio();
        }
        if (!mRecords.start()) {
            return;
        }
        mRecording = true;
        mCancel = false;
        mButton.setText(R.string.bd_im_audio_recording);
        mSpeakerDialog = new Dialog(mActivity, R.style.DialogStyle);
        mSpeakerDialog.setContentView(R.layout.bd_im_audio_speaker_dialog);
        mTipsText = (TextView) mSpeakerDialog.findViewById(R.id.tipsText);
        mSpeakerDialog.show();
    }

    /** Above the button the dialog says that letting go cancels, on a warning colour. */
    private void setCancel(boolean cancel) {
        if (cancel == mCancel) {
            return;
        }
        mCancel = cancel;
        mTipsText.setText(cancel ? R.string.bd_im_audio_loosen_to_cancel : R.string.bd_im_audio_slide_up_to_cancel);
        mTipsText.setBackgroundColor(cancel ? ContextCompat.getColor(mActivity, R.color.bd_im_audio_dialog_del)
                : Color.TRANSPARENT);
    }

    /** Ends the recording: sends it, or drops it when cancelled or too short. */
    private void stopRecord(boolean send) {
        mRecording = false;
        mButton.setText(R.string.bd_im_audio_normal);
        mSpeakerDialog.dismiss();
        if (!send) {
            mRecords.cancel();
            return;
        }
        if (mRecords.getRecordingTime() < MIN_LENGTH_MS) {
            mRecords.cancel();
            showTooShortDialog();
            return;
        }
        mRecords.stop();
        sendAudio(mRecords.getFilePath(), mRecords.getDuration());
    }

    private void showTooShortDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogStyle);
        dialog.setContentView(R.layout.bd_im_audio_too_short_dialog_layout);
        dialog.show();
        mButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, TOO_SHORT_SHOW_MS);
    }

    /**
     * Shows the recording as a sending voice message of the open chat, then has the host
     * transcode it; UploadToBosObject uploads the result and sends the message.
     */
    private void sendAudio(String path, int duration) {
        AudioMsg msg = ActivityChat.sendingFromMe(new AudioMsg());
        msg.setLocalUrl(path);
        // The url is the local file until the upload gives the remote one.
        msg.setContent(path, AudioRecords.FormatFactory.MP3.getFormatCode(), duration);
        String key = SendMsgManager.getInstance().getCurrentKey();
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(key);
        if (listener != null) {
            listener.onSendMsg(msg);
        }
        Context context = mActivity.getApplicationContext();
        int caseType = ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN ? 1 : 0;
        PluginHostFactory.getInstance().audioTrans(context, path, CONTENT_TYPE,
                AudioRecords.FormatFactory.MP3.getFormatDesc(), caseType,
                new UploadToBosObject(context, key, msg, path, CONTENT_TYPE, null));
    }
}
