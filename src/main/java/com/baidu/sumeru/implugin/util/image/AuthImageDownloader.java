/*
 * Supplies the network stage for Universal Image Loader's BaseImageDownloader: it opens an
 * HttpURLConnection for the image URI, applies the connect and read timeouts held by the base
 * class, and returns the response body as a buffered stream.
 */
package com.baidu.sumeru.implugin.util.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AuthImageDownloader extends BaseImageDownloader {
    public AuthImageDownloader(Context context) {
        super(context);
    }

    /**
     * The timeouts passed here are stored by the base class and read back as connectTimeout and
     * readTimeout when each stream is opened.
     */
    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        // A URI that fails URL parsing is only logged, so url stays null and the method returns
        // null instead of throwing.
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        if (url != null) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // The buffer is 32 * 1024 = 32768 bytes; getInputStream sends the request and throws
            // IOException when the connection or read fails.
            inputStream = new BufferedInputStream(connection.getInputStream(), 32 * 1024);
        }

        return inputStream;
    }
}
