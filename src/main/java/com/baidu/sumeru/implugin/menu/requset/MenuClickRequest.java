/*
 * Reports a click on one button of a service account's custom menu to the custom_menu REST
 * endpoint and passes the server's answer back to a caller-supplied listener. getMenuInfo stores
 * the listener and hands this same object to executorHttps as both the request and the result
 * listener. The overrides supply the URL, the POST method, a signed form body and a BDUSS cookie.
 * onSuccess and onFailure each reduce the outcome to a code and a message, and both go through
 * notifyResult.
 */
package com.baidu.sumeru.implugin.menu.requset;

import android.content.Context;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.menu.IMenuClickListener;
import com.baidu.sumeru.implugin.menu.MenuInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.util.PluginConstant;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * C2S菜单点击成功的通知
 */
public class MenuClickRequest extends HttpBase implements HttpBase.IResultListener,
        HttpBase.Request {
    private static final String TAG = MenuClickRequest.class.getSimpleName();
    private Context context;
    private long paUid;  //保存服务号id
    private long versionId;  //确定当前的服务号版本
    private String buttonId;//确定当前服务号下某个具体button
    /**
     * Not sent to the server; it is only handed back to the listener so the caller knows which
     * item the result belongs to.
     */
    private MenuInfo.MenuItemInfo menuItem; 
    private IMenuClickListener listener;

    /**
     * MenuClickRequest
     * @param context 上下文
     * @param paUid 服务号id
     * @param versionId 确定当前的服务号版本
     * @param menuItem 当前点击那个整体button
     * @param buttonId 该button的Id
     */
    public MenuClickRequest(Context context, long paUid, long versionId, MenuInfo.MenuItemInfo menuItem,
            String buttonId) {
        this.context = context;
        this.paUid = paUid;
        this.versionId = versionId;
        this.buttonId = buttonId;
        this.menuItem = menuItem;
    }

    /**
     * @param listener IMenuClickListener
     * @throws NoSuchAlgorithmException
     */
    public void getMenuInfo(IMenuClickListener listener) throws NoSuchAlgorithmException {
        // Must be stored before the request starts, because both callbacks read this field through
        // notifyResult.
        this.listener = listener;
        executorHttps(this, this);
    }

    @Override
    public String getHost() {
        return PluginConstant.getURLMenuEnv(context) + "/rest/2.0/im/custom_menu";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public byte[] getRequestParameter() throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        sb.append("method=button_act");
        sb.append("&pa_uid=").append(paUid);
        sb.append("&button_id=").append(buttonId);
        sb.append("&device_type=1");
        sb.append("&version_id=").append(versionId);
        sb.append("&cuid=").append(PluginHostFactory.getInstance().getCuid(context));
        sb.append("&sdk_version=")
                .append(Long.parseLong(PluginHostFactory.getInstance().getSDKVersion()));
        sb.append("&app_version=").append(
                PluginHostFactory.getInstance().getAppVersion(context));
        long ts = System.currentTimeMillis() / 1000;
        sb.append("&timestamp=").append(ts);
        sb.append("&appid=").append(AccountManager.getAppid(context));
        // The sign is the MD5 of seconds, BDUSS and appid concatenated, e.g. ts 5, BDUSS "b" and
        // appid 3 hash "5b3"; it reuses ts so it agrees with the timestamp field.
        String token = ts + PluginHostFactory.getInstance().getBduss(context.getApplicationContext())
                + AccountManager.getAppid(context);
        sb.append("&sign=").append(BaseUtils.getMd5(token));
        LogUtils.d(TAG, "sign=" + BaseUtils.getMd5(token));
        LogUtils.d(TAG, "param=" + sb.toString());
        return sb.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<String, String>();
        // Same BDUSS value that goes into the sign above.
        header.put("Cookie",
                "BDUSS=" + PluginHostFactory.getInstance().getBduss(context.getApplicationContext()));
        return header;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        LogUtils.d(TAG, "onSucess=" + response);
        int errorCode;
        // Kept only when error_code parses and error_msg is absent; a non-zero error_code still
        // reaches the listener through this path.
        String errorMsg = "Sucess!";
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws if error_code is missing or not numeric, which sends the result to the
            // catch branch with code 1010.
            errorCode = jsonObject.getInt("error_code");
            if (jsonObject.has("error_msg")) {
                errorMsg = jsonObject.getString("error_msg");
            }
        } catch (JSONException e) {
            LogUtils.e("IMSubScribeRequest ", e.getMessage());
            errorCode = 1010;
            errorMsg = "parse json exception!";
        }

        notifyResult(errorCode, errorMsg);
    }

    @Override
    public void onFailure(int statusCode, String errorString) {
        LogUtils.d(TAG, "onFailure=" + errorString);
        // The transport status code fills the same slot that the server's error_code uses in
        // onSuccess.
        notifyResult(statusCode, errorString);
    }

    private void notifyResult(int errorCode, String errorMsg) {
        // With no listener set, the result is dropped without notice.
        if (null != listener) {
            listener.onMenuClickResult(errorCode, errorMsg, menuItem);
        }
    }
}
