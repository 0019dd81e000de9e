/*
 * Reports to the server that payment for an order has finished, as a signed GET carrying the order
 * id. request() sets the URL, method and order_id, then adds time and a signature, and then
 * executes with this object as the internal listener. The result reaches the caller's listener
 * only when a listener was given and setHostAlive(false) has not been called. No progress
 * indicator is shown or hidden here.
 */
package com.baidu.sumeru.implugin.redpacket.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.sumeru.implugin.jni.IMJni;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:支付成功回调时，要发送给server的消息
 */
public class PaySuccessCheckRequest extends BaseRequest implements HttpBase.IResultListener {

    private String mOrderId;
    private HttpBase.IResultListener mListener;
    private boolean isHostAlive = true;

    public PaySuccessCheckRequest(Context context, String orderId) {
        // Only the application context is kept, so the request does not hold on to the caller's
        // Activity.
        this.mContext = context.getApplicationContext();
        this.mOrderId = orderId;
    }

    @Override
    protected void buildRequestParams() {
        mInternalListener = this;
        mUrl = ApiUtils.URL_REDPACKET_PAY_SUCCESS;
        mMethod = "GET";

        mParams.put("order_id", mOrderId);
    }

    @Override
    protected void generateSign() {
        // The signed fields are order_id, skipped when null or empty, and then time. The Base64
        // text of IMJni.encryptAdapter(value, 1) becomes "sign"; on JSONException only a log line
        // is written.
        long currentTime = System.currentTimeMillis() / 1000;
        mParams.put("time", currentTime);

        try {
            SortedJSONObject signObject = new SortedJSONObject();
            if (!TextUtils.isEmpty(mOrderId)) {
                signObject.orderput("order_id", mOrderId);
            }
            if (currentTime == 0) {
            } else {
                signObject.orderput("time", currentTime);
            }

            String value = signObject.toString();
            byte[] binaryData = IMJni.encryptAdapter(value, 1);
            String sign = Base64.encodeToString(binaryData, Base64.DEFAULT);

            mParams.put("sign", sign);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException");
        }
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        // The result is dropped when the host is marked gone or no listener was given.
        if (!isHostAlive) return;
        if (mListener == null) return;

        LogcatUtil.d(TAG,
                "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                        + "---errcode=" + statusCode + "---result=" + result);
        mListener.onSuccess(statusCode, result);
    }

    @Override
    public void onFailure(int statusCode, String result) {
        if (!isHostAlive) return;
        if (mListener == null) return;

        LogcatUtil.d(TAG,
                "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                        + "---errcode=" + statusCode + "---result=" + result);
        mListener.onFailure(statusCode, result);
    }

    /**
     * buildRequestParams must run first because it also sets the URL and method that execute uses.
     */
    public void request(HttpBase.IResultListener listener) {
        buildRequestParams();
        generateSign();
        mListener = listener;

        execute(this);
    }

    public void setHostAlive(boolean hostAlive) {
        isHostAlive = hostAlive;
    }

}
