/*
 * Gives request helpers a shared way to send calls: a subclass describes the call as a Request and
 * receives the outcome through an IResultListener. executorHttp passes the pair to
 * HttpConnect.executor and executorHttps passes it to HttpsConnect.executor.
 */
package com.baidu.sumeru.implugin.net.base;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONArray;

public abstract class HttpBase {
    protected final static String TAG = HttpBase.class.getSimpleName();

    public void executorHttps(Request request, final IResultListener listener) {
        HttpsConnect.executor(request, listener);
    }

    public void executorHttp(final Request request, final IResultListener listener) {
        HttpConnect.executor(request, listener);
    }

    /**
     * 将数组转成jsonarray
     *
     * @param appids
     */
    protected JSONArray array2JSONArray(long[] appids) {
        // Copies the ids into a JSON array in the same order, so {3, 7} becomes [3,7] and an empty
        // array gives [].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < appids.length; i++) {
            jsonArray.put(appids[i]);
        }
        return jsonArray;
    }

    /**
     * 网络请求体
     */
    public interface Request {
        String getHost();

        String getMethod();

        Map<String, String> getHeaders();

        /**
         * HttpConnect appends these bytes to the host as a query string for GET and sends them as
         * the body for POST.
         */
        byte[] getRequestParameter() throws NoSuchAlgorithmException;
    }

    /**
     * 网络请求返回数据
     */
    public interface IResultListener {
        /**
         * From HttpConnect, resCode is always 200 on success, while errorCode is either the HTTP
         * status or a local code: 1005 for bad input, 1012 for an IOException, 1021 for
         * NoSuchAlgorithmException.
         */
        void onSuccess(int resCode, String resMsg);
        void onFailure(int errorCode, String errorMsg);
    }
}
