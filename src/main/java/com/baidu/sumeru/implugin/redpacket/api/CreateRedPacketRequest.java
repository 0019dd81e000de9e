/*
 * Builds and sends the request that creates a red packet, either split into several shares for a
 * group or for one receiver. Each constructor fixes the target URL and a RedPackageType. request()
 * then fills mParams, adds a time stamp and a signature over some of the fields, shows progress
 * and hands the call to execute. The response comes back to this object's onSuccess/onFailure.
 * Those hide progress and pass it on to the caller's listener unless the host was marked gone
 * through setHostAlive(false).
 */
package com.baidu.sumeru.implugin.redpacket.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.baidu.sumeru.implugin.jni.IMJni;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 红包创建请求
 */
public class CreateRedPacketRequest  extends BaseRequest implements HttpBase.IResultListener {

    /**
     * Caller's callback, set in request() and read only by the two result methods, which drop the
     * result while it is null.
     */
    private HttpBase.IResultListener mListener;
    private String mSenderCUID;
    private long mCount;
    private long mAmount;
    private String mSenderName;
    private String mReceiverName;
    private long mSenderUid;
    private long mReceiverUid;
    private long mReceiverUk;
    private String mComment;
    private long mGroupId;
    private String mGroupName;

    /**
     * Cleared through setHostAlive(false) so that a late response is not passed on; progress is
     * still hidden either way.
     */
    private boolean isHostAlive = true;

    /**
     * Chosen by the constructor and read by generateSign to pick which ids go into the signature.
     */
    private RedPackageType mType;

    /**
     * Group packet with count shares of amount; the receiver fields stay at 0/null and are still
     * put into the parameters as such.
     */
    public CreateRedPacketRequest(Context context, String senderName,
                                  long senderBduid, String senderCUID,
                                  int count,long amount,
                                  String comment,long groupId,String groupName) {
        mContext = context;
        mSenderName = senderName;
        mSenderUid = senderBduid;
        mSenderCUID = senderCUID;
        mCount = count;
        mAmount = amount;
        mComment = comment;
        mGroupId = groupId;
        mGroupName = groupName;

        mUrl = ApiUtils.URL_REDPACKET_CREATE_GROUP;
        mType = RedPackageType.GROUPPACKET;
    }

    /**
     * One-to-one packet: count is forced to 1, and group id and group name stay at 0/null.
     */
    public CreateRedPacketRequest(Context context, String senderName,
                                  long senderBduid, String senderCUID,
                                  String receiverName,long receiverBduid,
                                  long receiverUk, long amount,
                                  String comment) {
        mContext = context;
        mSenderName = senderName;
        mSenderUid = senderBduid;
        mSenderCUID = senderCUID;
        mReceiverName = receiverName;
        mReceiverUid = receiverBduid;
        mReceiverUk = receiverUk;
        mCount = 1;
        mAmount = amount;
        mComment = comment;

        mUrl = ApiUtils.URL_REDPACKET_CREATE_SINGLE;
        mType = RedPackageType.SINGLEPACKET;
    }

    @Override
    protected void buildRequestParams() {
        // Results of execute are routed back to this object, which filters them before the
        // caller's listener sees them.
        mInternalListener = this;
        mMethod = "POST";

        mParams.put("sender_cuid", mSenderCUID);
        mParams.put("count", mCount);
        mParams.put("comment", mComment);
        mParams.put("amount", mAmount);
        mParams.put("sender_name", mSenderName);
        mParams.put("sender_bduid", mSenderUid);
        mParams.put("receiver_name", mReceiverName);
        mParams.put("receiver_bduid", mReceiverUid);
        mParams.put("receiver_uk", mReceiverUk);
        mParams.put("group_id", mGroupId);
        mParams.put("group_name", mGroupName);
    }

    @Override
    protected void generateSign() {
        // Seconds since the epoch; the same value is sent as the "time" parameter and signed, so
        // the two always match.
        long currentTime = System.currentTimeMillis() / 1000;
        mParams.put("time", currentTime);
        try {
            SortedJSONObject signObject = new SortedJSONObject();
            // Ids equal to 0 or -1 are left out of the signed object. For example, a single packet
            // with receiver 0, sender 42 and time T signs only sender_bduid=42 and time=T. Amount,
            // count, names and comment are sent but never signed.
            if (mType == RedPackageType.SINGLEPACKET) {
                if (mReceiverUid == 0) {
                } else if (mReceiverUid == -1) {
                } else {
                    signObject.orderput("receiver_bduid", mReceiverUid);
                }

                if (mSenderUid == 0) {
                } else if (mSenderUid == -1) {
                } else {
                    signObject.orderput("sender_bduid", mSenderUid);
                }
            } else {
                if (mGroupId == 0) {
                } else if (mGroupId == -1) {
                } else {
                    signObject.orderput("group_id", mGroupId);
                }

                if (mSenderUid == 0) {
                } else if (mSenderUid == -1) {
                } else {
                    signObject.orderput("sender_bduid", mSenderUid);
                }

            }

            if (currentTime == 0) {
            } else {
                signObject.orderput("time", currentTime);
            }

            // The signed text is the JSON string of the fields added above. It is passed to
            // IMJni.encryptAdapter with argument 1, and the returned bytes are Base64 encoded;
            // Base64.DEFAULT also adds line breaks.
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
        hideProgressBar();
        // Progress is hidden before these checks, so it does not stay on screen when the result is
        // dropped.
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

    /**
     * The order matters: the parameters must exist before generateSign adds time and sign, and
     * mListener is set before execute starts the call.
     */
    public void request(HttpBase.IResultListener listener) {
        buildRequestParams();
        generateSign();
        showProgress();
        mListener = listener;
        execute(this);
    }

    public void setHostAlive(boolean hostAlive) {
        isHostAlive = hostAlive;
    }

}
