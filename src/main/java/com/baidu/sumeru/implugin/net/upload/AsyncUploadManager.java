package com.baidu.sumeru.implugin.net.upload;

/**
 * Callbacks around the uploads of media messages.
 */
public class AsyncUploadManager {

    /**
     * Told once an upload has been started, or its URL request failed.
     */
    public interface IUploadComplete {
        void onUploadComplete();
    }
}
