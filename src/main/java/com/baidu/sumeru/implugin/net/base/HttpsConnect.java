/*
 * Sends one HTTP request through HttpURLConnection and reports the outcome only through a result
 * listener. The request-object entry checks the host and method name, maps the name to a method
 * constant and calls the lower-level executor. That executor has openConnection apply headers, 15
 * s timeouts and either a query string (GET) or a body (POST/PUT), then checks the status, reads
 * the body into a String and finally closes the stream and disconnects. Checked exceptions from
 * that path become numeric failure codes in the request-object entry.
 */
package com.baidu.sumeru.implugin.net.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Https
 *
 */
public class HttpsConnect {
    private static Context context;

    /**
     * 请求方式 get
     */
    private static final int METHOD_GET = 1;
    /**
     * 请求方式 post
     */
    private static final int METHOD_POST = 16;
    /**
     * 请求方式 put
     */
    private static final int METHOD_PUT = 256;
    /**
     * logcat tag
     */
    private static final String logTag = HttpsConnect.class.getSimpleName();

    /**
     * 读取数据流失败
     */
    private static final int ERROR_STREAM = -10;

    /**
     * 执行请求
     *
     * @param request 请求参数
     * @param resultListener 结果监听
     */
    public static void executor(HttpBase.Request request,
                                HttpBase.IResultListener resultListener) {
        // With no listener there is nowhere to report a result, so the request is dropped without
        // sending anything.
        if (resultListener == null) {
            return;
        }
        // A null request or empty host fails with 1005 before any connection is opened.
        if (request == null || TextUtils.isEmpty(request.getHost())) {
            resultListener.onFailure(1005, "Parameter error!");
            return;
        }
        try {
            // The comparison is exact and case-sensitive, so a method such as "get" or "DELETE" is
            // rejected with the same 1005 code.
            if (!(request.getMethod().equals("GET") ||
                    request.getMethod().equals("POST") ||
                    request.getMethod().equals("PUT"))) {
                resultListener.onFailure(1005, "Parameter error!");
                return;
            }
            // After the check above only three names remain, so anything not GET or POST must be
            // PUT; for example "POST" maps to 16.
            int method = request.getMethod().equals("GET") ?
                    METHOD_GET
                    : (request.getMethod().equals("POST") ?
                    METHOD_POST : METHOD_PUT);
            // The lower executor reports HTTP status and body failures to the listener itself;
            // only exceptions come back to the catch blocks below.
            executor(method, request.getHost(), request.getRequestParameter(),
                    request.getHeaders(), resultListener);
        } catch (MalformedURLException e) {
            resultListener.onFailure(1020, "MalformedURLException!" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            resultListener.onFailure(1021, "NoSuchAlgorithmException md5!" + e.getMessage());
        } catch (IOException e) {
            // SocketTimeoutException is a subclass of IOException, so a 15 s timeout is also
            // reported here as 1012.
            resultListener.onFailure(1012, "Http IOException!" + e.getMessage());
        }
    }

    /**
     * 请求
     *
     * @param method 方式 取值
     * @param requestUrl 请求url
     * @param bytes 不同请求方式对应不同的数据类型
     *              get 此为请求参数
     *              put 此为请求数据
     * @param headers 请求头部参数
     * @param listener 结果监听
     * @throws SocketTimeoutException
     * @throws MalformedURLException
     * @throws IOException
     */
    public static void executor(final int method, final String requestUrl, final byte[] bytes,
                                Map<String, String> headers,
                                HttpBase.IResultListener listener) throws
            SocketTimeoutException, MalformedURLException, IOException {
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            conn = openConnection(method, requestUrl, bytes, headers);
            // A response code of -1 means no valid HTTP response was received.
            int responseCode = conn.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // Any status other than 200, including other 2xx codes, is a failure whose code is the
            // HTTP status itself, e.g. 404 gives onFailure(404, ...).
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onFailure(responseCode, "http response error");
                return;
            }
            inputStream = conn.getInputStream();
            dealResonsResult(responseCode, inputStream, listener);
        } finally {
            // The finally block also runs after the early return and on exceptions; an IOException
            // from close() propagates to the caller.
            if (inputStream != null) {
                inputStream.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @SuppressWarnings("resource")
    static HttpURLConnection openConnection(int method, String urlString, byte[] bytes, Map<String,
            String> headers)
            throws SocketTimeoutException,
            MalformedURLException, IOException {
        if ((method & METHOD_GET) != 0 && bytes != null) {
            urlString += "?" + new String(bytes);
        }
        LogcatUtil.d(logTag, "requestUrl:" + urlString + (bytes != null ? new String(bytes) : ""));
        URL url = new URL(urlString);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        // Headers are set before configureConnection because writing a POST/PUT body connects, and
        // request properties can no longer be changed after that.
        setHeaders(httpUrlConnection, headers);
        configureConnection(httpUrlConnection, method, bytes);
        return httpUrlConnection;
    }

    /**
     * 设置请求头部
     *
     * @param httpUrlConnection
     * @param headers
     */
    static void setHeaders(HttpURLConnection httpUrlConnection, Map<String, String> headers) {

        // Headers can be null if they're not needed
        if (headers != null) {
            for (Map.Entry<String, String> item : headers.entrySet()) {
                httpUrlConnection.setRequestProperty(item.getKey(), item.getValue());
            }
        }

    }

    /**
     * 设置超时和请求方式, 并写入请求数据
     *
     * @param httpUrlConnection
     * @param method
     * @param body
     * @throws IOException
     */
    @SuppressWarnings("resource")
    static void configureConnection(HttpURLConnection httpUrlConnection, int method, byte[] body)
            throws IOException {
        httpUrlConnection.setDoInput(true);
        // Both limits are 15000 ms; exceeding either surfaces as a SocketTimeoutException.
        httpUrlConnection.setConnectTimeout(15 * 1000);// 设置连接超时15s
        httpUrlConnection.setReadTimeout(15 * 1000);// 设置获取数据超时为15s

        // The switch needs an exact value, so a combined value such as 17 reaches the default
        // branch.
        switch (method) {
            case METHOD_GET:
                httpUrlConnection.setRequestMethod("GET");
                break;

            case METHOD_POST:
                httpUrlConnection.setRequestMethod("POST");
                // With a null body no output stream is opened and the request is sent without a
                // body.
                if (body != null) {
                    httpUrlConnection.setDoOutput(true);
                    // Writing the body here sends the request inside openConnection, before the
                    // caller asks for the response code.
                    DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
                    dos.write(body);
                    dos.close();
                }
                break;

            case METHOD_PUT:
                httpUrlConnection.setRequestMethod("PUT");
                if (body != null) {
                    httpUrlConnection.setDoOutput(true);
                    DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
                    dos.write(body);
                    dos.close();
                }
                break;
            default:
                // This unchecked exception is reachable only through the public int-based
                // executor; the request-object entry does not catch it.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * 处理返回结果
     *
     * @param responseCode 返回码
     * @param inputStream 数据流
     * @param listener 监听器
     */
    public static void dealResonsResult(int responseCode, InputStream inputStream,
                                        HttpBase.IResultListener listener) {
        // Handle the response stream
        byte[] responseContents = readBytes(inputStream);
        // Null means reading failed; an empty body still succeeds with an empty String.
        if (responseContents == null) {
            listener.onFailure(ERROR_STREAM, "IOException for inputStream");
        } else {
            // The bytes are decoded with the platform default charset, so the server's declared
            // charset is not consulted.
            listener.onSuccess(responseCode, new String(responseContents));
        }
    }

    /**
     * InputStream to byte array.
     *
     * @param inputStream 数据流
     * @return
     */
    private static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // Reads in 1024-byte chunks until read returns -1 at end of stream, so the whole body
            // is held in memory.
            while ((len = inputStream.read(buffer)) != -1) {
                boutput.write(buffer, 0, len);
            }
            byte[] data = boutput.toByteArray();
            boutput.close();
            return data;
        } catch (IOException e) {
            Log.e(logTag, "IOException for inputStream", e);
            return null;
        }
    }

    protected class Result {
        int code;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
    }
}
