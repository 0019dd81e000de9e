package com.baidu.sumeru.implugin.net.upload;

/**
 * What an AsyncUploadTask reports about the file it uploads, on the main thread.
 */
public interface IUploadTransferListener {

    /**
     * The upload failed: statusCode is the server's HTTP status, or -1 when none came back.
     */
    void onFailed(int statusCode, String filePath);

    /**
     * The server accepted the whole file.
     */
    void onFinished(String filePath);

    /**
     * Percent of the file sent so far, 0 to 100.
     */
    void onProgress(String filePath, int progress);
}
