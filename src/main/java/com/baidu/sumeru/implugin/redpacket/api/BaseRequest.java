/*
 * Base class for red-packet API calls. A subclass sets the path, HTTP method and parameters, adds
 * a signature, then calls execute. execute queues a task that puts the BDUSS cookie into the
 * headers and passes the request and mInternalListener to executorHttps. getRequestParameter, an
 * HttpBase.Request method, adds common client fields to mParams. It then serializes them as a
 * URL-encoded query string for GET, or as a JSON object for any other method. The parameter and
 * header maps are shared mutable state, and a modal wait dialog can be shown and dismissed around
 * a call.
 */
package com.baidu.sumeru.implugin.redpacket.api;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.manager.TaskManager;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.app.IMSyncWaitDialog;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest extends HttpBase implements HttpBase.Request {

    protected String mUrl;
    protected String mMethod;             // GET or POST
    protected HashMap<String, Object> mParams;
    protected HashMap<String, String> mHeaders;

    /**
     * Gets the HTTP result: execute passes it to executorHttps, and the shown subclasses set it to
     * themselves in buildRequestParams.
     */
    protected IResultListener mInternalListener;

    /**
     * Needed before execute: it is used for the task queue, the cookie, the common client fields
     * and the wait dialog.
     */
    public Context mContext;

    protected String mWalletUserAgent;

    private IMSyncWaitDialog mProgress = null;

    /**
     * Both maps start empty so that subclasses can put values into them directly; setParams and
     * setHeaders replace the maps, and later writes go to the supplied ones.
     */
    public BaseRequest() {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
    }

    protected abstract void buildRequestParams();

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setParams(HashMap<String, Object> params) {
        this.mParams = params;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    public void setListener(IResultListener listener) {
        mInternalListener = listener;
    }

    @Override
    public String getHost() {
        // Concatenated on every call, so the base in effect at that moment is used, for example
        // the current base plus "/service/redpacket/isshow".
        return ApiUtils.getBaseHost() + mUrl;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }


    /**
     * Does nothing without a context. Otherwise it stores the BDUSS cookie for the red-packet
     * domain in the WebView cookie store. It reads back that domain's full cookie string, which
     * can hold other cookies too, and puts it in the "cookie" header. Any exception is only
     * logged.
     */
    public void setBDUSSCookie() {
        if (mContext == null) {
            return;
        }
        try {
            String bduss = PluginHostFactory.getInstance().getBduss(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("redpacket.example", "BDUSS=" + bduss);

            String cookie = cookieManager.getCookie("redpacket.example");

            mHeaders.put("cookie", cookie);

        } catch (Exception e) {
            Log.e(TAG, "set bduss exception");
        }
    }

    protected abstract void generateSign();

    @Override
    public byte[] getRequestParameter() throws NoSuchAlgorithmException {

        try {
            // These fields are written into mParams on each call, after the subclass's
            // generateSign has run in request(), so they are sent but not part of the signed JSON.
            mParams.put("name", ChatInfo.displayname);
            mParams.put("cuid", PluginHostFactory.getInstance().getCuid(mContext));
            mParams.put("appid", AccountManager.getAppid(mContext));
            // The SDK version string has to parse as a long; otherwise the catch below is reached
            // and null is returned instead of a body.
            mParams.put("imsdk_version", Long.parseLong(PluginHostFactory.getInstance().getSDKVersion()));
            mParams.put("app_version", PluginHostFactory.getInstance().getAppVersion(mContext));

            return getRequestData(mParams).getBytes();
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Only a method equal to "GET", ignoring case, gives a query string; POST and any other value
     * give JSON. mMethod must be non-null here.
     */
    private String getRequestData(HashMap<String, Object> params) throws Exception {
        if (mMethod.equalsIgnoreCase("GET")) {
            return getRequestString(params);
        } else {
            JSONObject jsonObj = new JSONObject(params);
            return jsonObj.toString();
        }
    }


    /**
     * Joins key=value pairs with '&' in HashMap iteration order, which is unspecified. Values are
     * converted with toString and URL-encoded as UTF-8, and keys are appended as they are. A null
     * or empty value gives an empty value, so {bduid=5, time=null} could give "bduid=5&time=".
     */
    private static String getRequestString(HashMap<String, Object> params) throws Exception {
        int i = 0;
        StringBuffer requestData = new StringBuffer("");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The separator goes before every entry after the first, so a normal map gives no
            // leading '&'.
            if (i == 0) {

            } else {
                requestData.append("&");
            }
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                requestData.append(key).append("=");
                Object value = entry.getValue();
                if (value == null) {
                    requestData.append(URLEncoder.encode("", "UTF-8"));
                } else {
                    if (!TextUtils.isEmpty(value.toString())) {
                        requestData.append(URLEncoder.encode(value.toString(), "UTF-8"));
                    } else {
                        requestData.append(URLEncoder.encode("", "UTF-8"));
                    }
                }
            }
            i++;
        }
        return requestData.toString();
    }

    /**
     * Queues the work with TaskManager instead of sending directly; the cookie is set inside the
     * task just before sending, and the result goes to mInternalListener as it stands when the
     * task runs.
     */
    public void execute(final Request request) {

        TaskManager.getInstance(mContext).addTaskRequest(new Runnable() {
            @Override
            public void run() {
                setBDUSSCookie();
                executorHttps(request, mInternalListener);
            }
        });
    }


    /**
     * Builds a new cancelable wait dialog on every call and keeps only the latest one in
     * mProgress. When the user cancels it, nothing else happens and the request carries on.
     * Exceptions while building or showing the dialog are printed and ignored.
     */
    protected void showProgress() {
        try {
            mProgress = new IMSyncWaitDialog(mContext);
            mProgress.setCancelable(true);
            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels the dialog shown most recently; does nothing if showProgress never ran.
     */
    protected void hideProgressBar() {
        if(mProgress == null){
            return;
        }
        mProgress.cancel();
    }
}
