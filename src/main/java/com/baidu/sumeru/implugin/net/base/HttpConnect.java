/*
 * Sends one GET or POST over HttpURLConnection and reports the outcome to an
 * HttpBase.IResultListener. executor checks the Request and picks doGet or the listener form of
 * doPost. Each of these opens its own connection with 30-second connect and read timeouts and
 * disconnects in finally. The response stream is read whole by dealResonsResult and decoded by
 * dealResponseResultWithString. A second, public doPost takes no listener and only returns the
 * body text on status 200, or null otherwise.
 */
package com.baidu.sumeru.implugin.net.base;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

/**
 * 使用HttpURLConnection封装的类。
 */
public class HttpConnect {

    private static final String TAG = HttpConnect.class.getSimpleName();

    public static void executor(final HttpBase.Request request,
                                final HttpBase.IResultListener listener) {
        // With no listener nothing can be reported, so the request is not sent at all.
        if (null == listener) {
            return;
        }
        // A null request or an empty host is reported as 1005 before any connection is opened.
        if ((null == request) || (TextUtils.isEmpty(request.getHost()))) {
            listener.onFailure(1005, "Parameter error!");
            return;
        }
        try {
            // This first chain only screens the method. The empty GET and POST branches let those
            // methods pass, and any other method fails here and then matches neither branch below,
            // so it is never sent.
            if (request.getMethod().equals("GET")) {

            } else if (request.getMethod().equals("POST")) {

            } else {
                // This class sends no PUT body, so a PUT is reported as failed like any other.
                listener.onFailure(1005, "Parameter error!");
            }

            if (request.getMethod().equals("GET")) {
                // The parameter bytes are decoded with the platform default charset and appended
                // to the host unchanged. For example, a host ending in "?" plus "a=1" gives a URL
                // ending in "?a=1", so any "?" or "&" must already be in one of the two parts.
                doGet(request.getHost() + new String(request.getRequestParameter()), listener);
            } else if (request.getMethod().equals("POST")) {
                doPost(request.getHost(), request.getRequestParameter(), listener);
            }
        } catch (NoSuchAlgorithmException e) {
            // getRequestParameter declares this exception, and it is reported as code 1021 with
            // the exception message appended.
            listener.onFailure(1021, "NoSuchAlgorithmException md5!" + e.getMessage());
        }
    }

    /**
     * 发送GET请求<BR>
     *
     * @param requestUrl 请求的服务器地址
     * @return 服务器返回的请求结果
     */
    private static String doGet(String requestUrl, HttpBase.IResultListener listener) {
        if (requestUrl == null) {
            return null;
        }
        String result = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // 使用输入流
            httpURLConnection.setDoInput(true);
            // Both limits are in milliseconds, so the connect and read phases may each wait up to
            // 30 seconds.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            int responseCode = httpURLConnection.getResponseCode();
            // Only 200 counts as success. Any other status, including other 2xx codes, goes to
            // onFailure with the status and a fixed message, and no body is read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = dealResponseResultWithString(httpURLConnection
                        .getInputStream());
                listener.onSuccess(responseCode, result);
            } else {
                listener.onFailure(responseCode, "http response error");
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException doUploadPost", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException doUploadPost", e);
            // An IOException, which covers timeouts and refused connections, is reported as 1012
            // with its message.
            listener.onFailure(1012, "Http IOException!" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception doUploadPost", e);
        } finally {
            if (httpURLConnection == null) {

            } else {
                // The connection is released on every path once it has been opened, including
                // after a callback has run.
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Unlike the private overload, this one can be called directly. It gives no callbacks and
     * returns null for a non-200 status or for any exception.
     */
    public static String doPost(String requestUrl, byte[] networkBuffer) {
        if (networkBuffer == null || networkBuffer.length < 0) {
            return null;
        }

        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 设置要POST
            httpURLConnection.setRequestMethod("POST");
            // 使用输入流
            httpURLConnection.setDoInput(true);
            // 使用输出流
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            // post请求时不能用cache
            httpURLConnection.setUseCaches(false);
            // The body must be written and closed before getResponseCode, which completes the
            // request and waits for the reply.
            OutputStream outStream = httpURLConnection.getOutputStream();
            outStream.write(networkBuffer);
            outStream.flush();
            outStream.close();

            // 返回服务器响应码
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return dealResponseResultWithString(httpURLConnection
                        .getInputStream());
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException doUploadPost", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException doUploadPost", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception doUploadPost", e);
        } finally {
            if (httpURLConnection == null) {

            } else {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    private static String doPost(String requestUrl, byte[] networkBuffer, HttpBase.IResultListener listener) {
        if (networkBuffer == null || networkBuffer.length < 0) {
            return null;
        }
        // The full URL and body are written to the log before sending.
        LogcatUtil.d(TAG, "requestUrl:" + requestUrl + "  " + new String(networkBuffer));
        String result = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 设置要POST
            httpURLConnection.setRequestMethod("POST");
            // 使用输入流
            httpURLConnection.setDoInput(true);
            // 使用输出流
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            // post请求时不能用cache
            httpURLConnection.setUseCaches(false);
            OutputStream outStream = httpURLConnection.getOutputStream();
            outStream.write(networkBuffer);
            outStream.flush();
            outStream.close();

            // 返回服务器响应码
            int responseCode = httpURLConnection.getResponseCode();
            // The body, or the error body of another status, is read before the status check so
            // that the same text can be passed to either callback.
            InputStream body = responseCode == HttpURLConnection.HTTP_OK
                    ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
            // getErrorStream can return null when the server sends no error body, in which case
            // onFailure receives a null message.
            result = body == null ? null : dealResponseResultWithString(body);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                listener.onSuccess(responseCode, result);
                // The value returned here is ignored by executor, which relies only on the
                // callback.
                return result;
            } else {
                listener.onFailure(responseCode, result);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException doUploadPost", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException doUploadPost", e);
            listener.onFailure(1012, "Http IOException!" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception doUploadPost", e);
        } finally {
            if (httpURLConnection == null) {

            } else {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * 处理服务器的响应结果（将输入流转化成字符串）<BR>
     *
     * @param inputStream 服务器的响应输入流
     */
    private static String dealResponseResultWithString(InputStream inputStream) {
        String resultData = null;
        byte[] databytes = dealResonsResult(inputStream);
        // A null result from a failed read and an empty body both give null, so a 200 reply with
        // an empty body reaches onSuccess as null.
        if (databytes == null) {
        } else if (databytes.length <= 0) {
        } else {
            // Bytes are decoded with the platform default charset.
            resultData = new String(databytes);
        }
        return resultData;
    }

    /**
     * 处理服务器的响应结果（将输入流转化成字节数组）<BR>
     *
     * @param inputStream 服务器的响应输入流
     */
    private static byte[] dealResonsResult(InputStream inputStream) {
        byte[] data = null;
        byte[] buff = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len;
        try {
            // Reads in 1024-byte chunks until the stream reports end with -1, so a body of 2500
            // bytes takes three reads of 1024, 1024 and 452.
            while ((len = inputStream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, len);
            }
            // An IOException thrown while reading skips this line, so the method returns null
            // rather than a partial body.
            data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException for inputStream", e);
        }
        return data;
    }
}
