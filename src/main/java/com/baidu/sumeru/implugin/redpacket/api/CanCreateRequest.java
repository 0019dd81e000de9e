/*
 * Calls the red-packet "iscreate" check for either a one-to-one chat or a group. request() sets
 * the path and GET parameters by chat category. It signs a sorted JSON of the ids and the current
 * time with native encryption and Base64, shows a wait dialog and queues the call. This object
 * listens for its own result, hides the dialog and passes the result on to the caller's listener
 * unless setHostAlive(false) was called.
 */
package com.baidu.sumeru.implugin.redpacket.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.jni.IMJni;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CanCreateRequest extends BaseRequest implements HttpBase.IResultListener{

    private long mSenderId; //发送方id
    private long mReceiverId; //接收方id
    private long mGroupId;  //群id
    private ChatInfo.ChatCategory mType;//发送的红包类型

    private IResultListener mListener;

    /**
     * When false, results are dropped before they reach the caller's listener, but the dialog is
     * still hidden.
     */
    private boolean isHostAlive = true;


    public CanCreateRequest(Context context, long sender_uid, long receiver_uid, ChatInfo.ChatCategory type, long group_id){
        mContext = context;
        mSenderId = sender_uid;
        mReceiverId = receiver_uid;
        mType = type;
        mGroupId = group_id;
        setHostAlive(true);
    }

    @Override
    public void buildRequestParams() {
        mInternalListener = this;
        // Only C2C uses the single-chat path and the receiver id; every other category takes the
        // group path with the group id. The sender id is sent twice, as sender_uid and as bduid.
        if(mType == ChatInfo.ChatCategory.C2C){
            mUrl = ApiUtils.URL_REDPACKET_CAN_SEND;
            mParams.put("receiver_uid", mReceiverId);
        }else{
            mUrl = ApiUtils.URL_REDPACKET_CAN_SEND_G;
            mParams.put("group_id", mGroupId);
        }
        mMethod = ApiUtils.GET;
        mParams.put("sender_uid", mSenderId);
        mParams.put("bduid", mSenderId);
    }

    @Override
    protected void generateSign() {
        // Seconds since the epoch; the same value goes into mParams and into the signed JSON so
        // that they match.
        long time = System.currentTimeMillis() / 1000;

        mParams.put("time", time);

        try {
            SortedJSONObject jsonObject = new SortedJSONObject();
            if(mType == ChatInfo.ChatCategory.C2C){
                // Ids equal to 0 or -1 are left out of the signed JSON but are still sent as
                // parameters; for example, a C2C call with receiver 0 signs only sender_uid and
                // time.
                if(mReceiverId == 0L){
                }else if(mReceiverId == -1){
                }else{
                    jsonObject.orderput("receiver_uid", mReceiverId);
                }

                if(mSenderId == 0L){
                }else if(mSenderId == -1){
                }else{
                    jsonObject.orderput("sender_uid", mSenderId);
                }
            }else{
                if(mSenderId == 0L){
                }else if(mSenderId == -1){
                }else{
                    jsonObject.orderput("bduid", mSenderId);
                }

                if(mGroupId == 0L){
                }else if(mGroupId == -1){
                }else{
                    jsonObject.orderput("group_id", mGroupId);
                }
            }
            if(time == 0L){
            }else{
                jsonObject.orderput("time", time);
            }

            String str = jsonObject.toString();

            // The JSON string is encrypted natively with argument 1 and Base64-encoded.
            // Base64.DEFAULT adds line breaks, and these are URL-encoded in the GET query.
            byte[] jniArray = IMJni.encryptAdapter(str, 1);

            String strSign = Base64.encodeToString(jniArray, Base64.DEFAULT);

            mParams.put("sign", strSign);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException");
        }
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        // The dialog is hidden first so that it closes even when the result is dropped or no
        // listener is set.
        hideProgressBar();
        if(!isHostAlive){

        }else{
            if(mListener == null){
                return;
            }
            LogcatUtil.d(TAG, "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                    + "---errcode=" + statusCode + "---result=" + responseString);
            mListener.onSuccess(statusCode, responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, String exp) {
        hideProgressBar();
        if(!isHostAlive){

        }else{
            if(mListener == null){
                return;
            }
            LogcatUtil.d(TAG, "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                    + "---errcode=" + statusCode + "---result=" + exp);
            mListener.onFailure(statusCode, exp);
        }
    }

    /**
     * The order matters: the path and parameters must exist before generateSign adds time and
     * sign, and mListener must be set before execute queues the call so that the result can reach
     * it.
     */
    public void request(IResultListener listener){
        buildRequestParams();
        generateSign();
        showProgress();
        mListener = listener;
        execute(this);
    }

    /**
     * Passing false makes any later result be ignored, while the dialog is still dismissed.
     */
    public void setHostAlive(boolean flag){
        isHostAlive = flag;
    }

}
