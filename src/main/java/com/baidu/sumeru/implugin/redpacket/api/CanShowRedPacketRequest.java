/*
 * Calls the red-packet "isshow" endpoint for one user id. It uses the same flow as
 * CanCreateRequest but shows no wait dialog. request() adds bduid and sets GET, signs bduid and
 * time, and queues the call. Results come back to this object, which logs them and passes them to
 * the caller's listener unless the host was marked as gone.
 */
package com.baidu.sumeru.implugin.redpacket.api;

import android.content.Context;
import android.util.Base64;

import com.baidu.sumeru.implugin.jni.IMJni;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CanShowRedPacketRequest extends BaseRequest implements HttpBase.IResultListener {

    private long mBduid;
    private IResultListener mListener;

    private boolean isHostAlive = true;

    public CanShowRedPacketRequest(Context ctx, long bduid) {

        mContext = ctx;
        mBduid = bduid;

        // Unlike CanCreateRequest, the path is fixed here in the constructor, and
        // buildRequestParams only adds bduid and the method.
        mUrl = ApiUtils.URL_REDPACKET_IS_SHOW;
        setHostAlive(true);
    }

    @Override
    protected void buildRequestParams() {
        mInternalListener = this;
        mParams.put("bduid", mBduid);

        mMethod = ApiUtils.GET;
    }

    @Override
    protected void generateSign() {
        long time = System.currentTimeMillis() / 1000;

        mParams.put("time", time);

        try {
            SortedJSONObject jsonObject = new SortedJSONObject();

            // A bduid of 0 or -1 is still sent as a parameter but left out of the signature, which
            // then covers only time.
            if(mBduid == 0L){
            }else if(mBduid == -1){
            }else{
                jsonObject.orderput("bduid", mBduid);
            }
            if(time == 0L){
            }else{
                jsonObject.orderput("time", time);
            }

            String str = jsonObject.toString();

            // Uses the same scheme as CanCreateRequest: the sorted JSON is encrypted natively with
            // argument 1 and Base64-encoded into "sign".
            byte[] jniArray = IMJni.encryptAdapter(str, 1);

            String strSign = Base64.encodeToString(jniArray, Base64.DEFAULT);

            mParams.put("sign", strSign);
        } catch (JSONException e) {
            LogcatUtil.e(TAG, "JSONException");
        }

    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        // No dialog is shown for this request, so nothing needs hiding before the result is
        // dropped or passed on.
        if(!isHostAlive){

        }else{
            if(mListener == null){
                return;
            }
            LogcatUtil.d("ActivityChat", "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                    + "---errcode=" + statusCode + "---result=" + responseString);
            mListener.onSuccess(statusCode, responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, String exp) {
        if(!isHostAlive){

        }else{
            if(mListener == null){
                return;
            }
            LogcatUtil.d("ActivityChat", "url=" + getHost() + "---" + new JSONObject(mParams).toString()
                    + "---errcode=" + statusCode + "---result=" + exp);
            mListener.onFailure(statusCode, exp);
        }
    }

    /**
     * Same order as CanCreateRequest.request, without showProgress.
     */
    public void request(IResultListener listener){
        buildRequestParams();
        generateSign();
        mListener = listener;
        execute(this);
    }

    public void setHostAlive(boolean flag){
        isHostAlive = flag;
    }
}
