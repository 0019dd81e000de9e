/*
 * Uploads one local file with an HTTP PUT on a background thread and reports back through
 * IUploadTransferListener on the main thread. The constructor takes the URL, the content type and
 * the optional Authorization and x-bce-date headers. doInBackground streams the file and returns
 * the HTTP status, or -1 when anything throws. onProgressUpdate passes on percentages, and
 * onPostExecute sorts the final status into onFinished or onFailed.
 */
package com.baidu.sumeru.implugin.net.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PUTs one file to the upload URL the host gave, with the host's signature headers, and reports
 * progress, success or failure to its listener on the main thread.
 */
public class AsyncUploadTask extends AsyncTask<Void, Integer, Integer> {
    private static final String TAG = AsyncUploadTask.class.getSimpleName();
    /** The result when no HTTP status came back (bad URL, no file, broken connection). */
    private static final int NO_STATUS = -1;
    private Context mContext;
    private String mPutUrl;
    private String mFilePath;
    private String mContentType;
    private String mAuthorization;
    private String mXBceDate;
    private IUploadTransferListener mListener;

    public AsyncUploadTask(Context context, String putUrl, String filePath, String contentType,
                           String authorization, String xBceDate, IUploadTransferListener listener) {
        mContext = context;
        mPutUrl = putUrl;
        mFilePath = filePath;
        mContentType = contentType;
        mAuthorization = authorization;
        mXBceDate = xBceDate;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            File file = new File(mFilePath);
            // The length is read before the stream opens and fixes the Content-Length. A missing
            // file gives 0 here and then fails at the FileInputStream below, so the task ends as
            // NO_STATUS.
            long length = file.length();
            connection = (HttpURLConnection) new URL(mPutUrl).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Fixed-length streaming sends the body as it is written instead of buffering the
            // whole file, and exactly length bytes must then be written.
            connection.setFixedLengthStreamingMode(length);
            connection.setRequestProperty("Content-Type", mContentType);
            // An empty signature value sends no header at all rather than an empty one.
            if (!TextUtils.isEmpty(mAuthorization)) {
                connection.setRequestProperty("Authorization", mAuthorization);
            }
            if (!TextUtils.isEmpty(mXBceDate)) {
                connection.setRequestProperty("x-bce-date", mXBceDate);
            }
            in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[8 * 1024];
            long sent = 0;
            int percent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                // Only a changed percentage is published, so progress is told at most 100 times.
                int now = (int) (sent * 100 / length);
                // Example: a 20000-byte file sent in 8192-byte chunks gives 40, then 81, then 100,
                // with one publish each.
                if (now != percent) {
                    percent = now;
                    publishProgress(percent);
                }
            }
            out.close();
            // Closing the body before asking for the response code completes the request, and that
            // status becomes the task's result.
            return connection.getResponseCode();
        } catch (Exception e) {
            // Any exception, from a bad URL to a broken connection, ends as NO_STATUS, so the
            // listener always hears a failure rather than nothing.
            LogcatUtil.e(TAG, "upload failed: " + e);
            return NO_STATUS;
        } finally {
            // The file stream and the connection are released on success and failure alike.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                LogcatUtil.e(TAG, e.getMessage());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mListener.onProgress(mFilePath, values[0]);
    }

    /**
     * Any 2xx status is a finished upload; everything else is a failure with that status.
     */
    @Override
    protected void onPostExecute(Integer statusCode) {
        // NO_STATUS (-1) falls into the failure branch, as do redirects and 4xx or 5xx codes.
        if (statusCode >= 200 && statusCode < 300) {
            mListener.onFinished(mFilePath);
        } else {
            mListener.onFailed(statusCode, mFilePath);
        }
    }

}
