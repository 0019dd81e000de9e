package com.baidu.sumeru.implugin.util.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.io.File;

/**
 * Plays one voice message at a time with MediaPlayer. Starting another one, stop, the end of the
 * sound or an error ends the one playing and tells its listener.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = AudioPlayer.class.getSimpleName();

    /** Told when a message starts playing and when it stops. */
    public interface IPlayListener {
        void onPlayStart();

        void onPlayStop();
    }

    private static AudioPlayer sInstance;
    private MediaPlayer mPlayer;
    private IPlayListener mListener;

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    /** Stops what plays and plays msg from its local file when that is there, else from its remote URL. */
    public void play(AudioMsg msg, IPlayListener listener) {
        stop();
        String source = msg.getLocalUrl();
        if (TextUtils.isEmpty(source) || !new File(source).isFile()) {
            source = msg.getRemoteUrl();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(source);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogcatUtil.e(TAG, "play failed: " + e.getMessage());
            stop();
            return;
        }
        mListener = listener;
        listener.onPlayStart();
    }

    /** Stops the message playing, if any. */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mListener != null) {
            IPlayListener listener = mListener;
            mListener = null;
            listener.onPlayStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogcatUtil.e(TAG, "play error " + what + "/" + extra);
        stop();
        return true;
    }
}
