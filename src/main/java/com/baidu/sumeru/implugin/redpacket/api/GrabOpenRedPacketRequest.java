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
 * Grabs or opens a red packet, one-to-one or group, for the given user. It listens to its own
 * result and forwards it to the caller's listener.
 */
public class GrabOpenRedPacketRequest extends BaseRequest implements HttpBase.IResultListener {

    /**
     * What the request does; each action has its own URL.
     */
    public enum ActionType {
        SINGLE_GRAB(1), GROUPP_GRAB(2), SINGLE_OPEN(3), GROUP_OPEN(4);

        private final int mValue;

        ActionType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private HttpBase.IResultListener mListener;
    private ActionType mAction;
    private String mName;
    private long mUid;
    private String mCuid;
    private String mMasterRedPacketId;

    public GrabOpenRedPacketRequest(Context context, ActionType action, String name, long uid,
                                    String cuid, String masterId) {
        mContext = context;
        mAction = action;
        mName = name;
        mUid = uid;
        mCuid = cuid;
        mMasterRedPacketId = masterId;
    }

    @Override
    protected void buildRequestParams() {
        mInternalListener = this;
        // A null action leaves the URL unset; the request still goes out and fails.
        if (mAction == ActionType.SINGLE_GRAB) {
            mUrl = ApiUtils.URL_REDPACKET_GRAB_S;
        } else if (mAction == ActionType.GROUPP_GRAB) {
            mUrl = ApiUtils.URL_REDPACKET_GRAB_G;
        } else if (mAction == ActionType.SINGLE_OPEN) {
            mUrl = ApiUtils.URL_REDPACKET_OPEN_S;
        } else if (mAction == ActionType.GROUP_OPEN) {
            mUrl = ApiUtils.URL_REDPACKET_OPEN_G;
        }
        mMethod = ApiUtils.POST;

        mParams.put("bduid", mUid);
        mParams.put("receiver_name", mName);
        mParams.put("receiver_cuid", mCuid);
        mParams.put("master_redpacket_id", mMasterRedPacketId);
    }

    @Override
    protected void generateSign() {
        // Time in seconds. The same value is sent and signed.
        long currentTime = System.currentTimeMillis() / 1000;
        mParams.put("time", currentTime);
        try {
            SortedJSONObject signObject = new SortedJSONObject();
            // Signs bduid, master id and time, like QueryRedPacketInfo; a uid of 0 or -1 and an
            // empty id are sent but not signed.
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

            byte[] binaryData = IMJni.encryptAdapter(value, 1);
            String sign = Base64.encodeToString(binaryData, Base64.DEFAULT);

            mParams.put("sign", sign);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException");
        }
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        if (mListener == null) return;

        LogcatUtil.d(TAG,
                "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                        + "---errcode=" + statusCode + "---result=" + result);
        mListener.onSuccess(statusCode, result);
    }

    @Override
    public void onFailure(int statusCode, String result) {
        if (mListener == null) return;

        LogcatUtil.d(TAG,
                "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                        + "---errcode=" + statusCode + "---result=" + result);
        mListener.onFailure(statusCode, result);
    }

    /**
     * Builds, signs and sends the request; the callers show their own progress.
     */
    public void request(HttpBase.IResultListener listener) {
        buildRequestParams();
        generateSign();
        mListener = listener;

        execute(this);
    }
}
