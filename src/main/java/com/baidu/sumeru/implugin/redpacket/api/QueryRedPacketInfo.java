/*
 * Fetches details of a red packet, named by its master red packet id, for a given user and type,
 * through a signed GET. request() builds the parameters and then signs them. It then shows
 * progress, stores the caller's listener and executes with this object receiving the result.
 * onSuccess/onFailure hide progress first, then forward to the listener when the host is alive and
 * a listener is set.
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

public class QueryRedPacketInfo extends BaseRequest implements HttpBase.IResultListener {

    private HttpBase.IResultListener mListener;
    private long mUid;
    private int mType;
    private String mMasterRedPacketId;

    private boolean isHostAlive = true;

    /**
     * masterId is sent as master_redpacket_id, and type is sent as given.
     */
    public QueryRedPacketInfo(Context context,
                              long uid, int type, String masterId) {
        mContext = context;
        mUid = uid;
        mType = type;
        mMasterRedPacketId = masterId;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        // Progress is hidden before the checks, so a dropped result still clears it.
        hideProgressBar();
        if (!isHostAlive) return;
        if (mListener == null) return;

        LogcatUtil.d(TAG,
                "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                        + "---errcode=" + statusCode + "---result=" + result);
        mListener.onSuccess(statusCode, result);
    }

    @Override
    public void onFailure(int statusCode, String result) {
        hideProgressBar();
        if (!isHostAlive) return;
        if (mListener == null) return;

        LogcatUtil.d(TAG,
                "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                        + "---errcode=" + statusCode + "---result=" + result);

        mListener.onFailure(statusCode, result);
    }

    @Override
    protected void buildRequestParams() {
        // The URL is set here rather than in the constructor, so it is in place only once
        // request() has called this method.
        mUrl = ApiUtils.URL_REDPACKET_DETAIL;

        mInternalListener = this;
        mMethod = "GET";

        // type goes into the parameters but not into the signature built in generateSign.
        mParams.put("bduid", mUid);
        mParams.put("type", mType);
        mParams.put("master_redpacket_id", mMasterRedPacketId);
    }

    public void request(HttpBase.IResultListener listener) {
        buildRequestParams();
        generateSign();
        showProgress();
        mListener = listener;

        execute(this);
    }

    private void setIsHostAlive(boolean isHostAlive) {
        this.isHostAlive = isHostAlive;
    }

    @Override
    protected void generateSign() {
        // The signature covers bduid (left out when 0 or -1), then master_redpacket_id (left out
        // when null or empty), then time. For example, uid 7, id "abc" and time T sign bduid=7,
        // master_redpacket_id=abc and time=T.
        long currentTime = System.currentTimeMillis() / 1000;
        mParams.put("time", currentTime);
        try {
            SortedJSONObject signObject = new SortedJSONObject();
            if (mUid == 0) {
            } else if (mUid == -1) {
            } else {
                signObject.orderput("bduid", mUid);
            }

            if (TextUtils.isEmpty(mMasterRedPacketId)) {
            } else {
                signObject.orderput("master_redpacket_id", mMasterRedPacketId);
            }
            if (currentTime == 0) {
            } else {
                signObject.orderput("time", currentTime);
            }

            String value = signObject.toString();

            // The JSON text is passed to IMJni.encryptAdapter with argument 1, and the returned
            // bytes are Base64 encoded with line breaks as "sign".
            byte[] binaryData = IMJni.encryptAdapter(value, 1);
            String sign = Base64.encodeToString(binaryData, Base64.DEFAULT);

            mParams.put("sign", sign);
        } catch (JSONException e) {
            // If building the signed object throws JSONException, only a log line is written and
            // no "sign" entry is added.
            Log.e(TAG, "JSONException");
        }
    }

}
