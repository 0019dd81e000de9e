package com.baidu.sumeru.implugin.util.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records one voice message from the microphone into a cache file (ImagePathManager) and keeps
 * its path and length.
 */
public class AudioRecords {
    private static final String TAG = AudioRecords.class.getSimpleName();

    /**
     * Formats a voice message is sent in: the code goes into AudioMsg's content, the description
     * names the file type when the upload URL is asked for.
     */
    public enum FormatFactory {
        MP3(0, "mp3");

        private final int mFormatCode;
        private final String mFormatDesc;

        FormatFactory(int formatCode, String formatDesc) {
            mFormatCode = formatCode;
            mFormatDesc = formatDesc;
        }

        /** Code of the format in AudioMsg's content. */
        public int getFormatCode() {
            return mFormatCode;
        }

        /** File type of the format. */
        public String getFormatDesc() {
            return mFormatDesc;
        }
    }

    private final Context mContext;
    private MediaRecorder mRecorder;
    private FileOutputStream mOutput;
    private File mFile;
    private long mStartTime;
    private long mLengthMs;

    public AudioRecords(Context context) {
        mContext = context;
    }

    /**
     * Starts recording into a new audio cache file. Returns false when no file can be made or the
     * recorder cannot start.
     */
    public boolean start() {
        mFile = ImagePathManager.genAudioFilePath(mContext);
        mLengthMs = 0;
        try {
            // The recorder writes through this stream, which also creates the file.
            mOutput = new FileOutputStream(mFile);
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mOutput.getFD());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            LogcatUtil.e(TAG, "start record failed: " + e.getMessage());
            release();
            return false;
        }
    }

    /** Stops recording and keeps the file; its length is then getDuration. */
    public void stop() {
        if (mRecorder == null) {
            return;
        }
        mLengthMs = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // stop throws when nothing was recorded yet
            LogcatUtil.e(TAG, "stop record failed: " + e.getMessage());
        }
        release();
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        stop();
        if (mFile != null) {
            mFile.delete();
        }
    }

    /** Path of the recorded file. */
    public String getFilePath() {
        return mFile == null ? null : mFile.getAbsolutePath();
    }

    /** Length of the last recording in whole seconds, as AudioMsg keeps it. */
    public int getDuration() {
        return (int) Math.round(mLengthMs / 1000.0);
    }

    /** Milliseconds since recording started. */
    public long getRecordingTime() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        try {
            if (mOutput != null) {
                mOutput.close();
            }
        } catch (Exception e) {
            LogcatUtil.e(TAG, e.getMessage());
        }
        mOutput = null;
    }
}
