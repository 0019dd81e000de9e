/*
 * Fetches a service account's custom menu from the same custom_menu endpoint with method=read,
 * stores it locally and reports it to a listener. getMenuInfo keeps the listener and passes this
 * object to executorHttps as both the request and the result listener. On success, onSuccess reads
 * response_params.custom_menu and builds a MenuInfo with getIMMenu. It saves that menu through
 * DBMenuManager, records its refresh time with Utils.timeUpdate, and hands the listener a map
 * keyed by pa id. getMenuInfoSync skips the network and reads only what DBMenuManager holds for
 * paUid.
 */
package com.baidu.sumeru.implugin.menu.requset;

import android.content.Context;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.db.DBMenuManager;
import com.baidu.sumeru.implugin.menu.IMenuGetListener;
import com.baidu.sumeru.implugin.menu.MenuInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.util.PluginConstant;
import com.baidu.sumeru.implugin.util.Utils;
import com.baidu.sumeru.implugin.util.xml.PrefConstants;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据paid获取服务号菜单信息;
 */
public class MenuInfoGetRequest extends HttpBase implements HttpBase.IResultListener, HttpBase.Request {
    private static final String TAG = MenuInfoGetRequest.class.getSimpleName();
    private Context context;
    private long paUid;  //保存服务号id
    /**
     * Null until getMenuInfo runs; every callback checks it before use.
     */
    private IMenuGetListener listener;

    /**
     * MenuInfoGetRequest
     * @param context 上下文
     * @param paUid 服务号id
     */
    public MenuInfoGetRequest(Context context, long paUid) {
        this.context = context;
        this.paUid = paUid;
    }

    /**
     * @param listener IMenuGetListener
     * @throws NoSuchAlgorithmException
     */
    public void getMenuInfo(IMenuGetListener listener) throws NoSuchAlgorithmException {
        this.listener = listener;
        executorHttps(this, this);
    }

    /**
     * 根据paid同步获取对应的服务号信息;
     */
    public MenuInfo getMenuInfoSync() {
        // Uses no network; it returns whatever the local menu store has for paUid, which onSuccess
        // refreshes after each successful fetch.
        return DBMenuManager.getInstance(context).getMenu(paUid);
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
        sb.append("method=read");
        // Unlike the click request, no button_id or version_id is sent; method=read selects the
        // menu fetch.
        sb.append("&pa_uid=").append(String.valueOf(paUid));
        sb.append("&device_type=1");
        sb.append("&appid=").append(AccountManager.getAppid(context));
        sb.append("&cuid=").append(PluginHostFactory.getInstance().getCuid(context));
        sb.append("&sdk_version=")
                .append(Long.parseLong(PluginHostFactory.getInstance().getSDKVersion()));
        sb.append("&app_version=").append(
                PluginHostFactory.getInstance().getAppVersion(context));
        long ts = System.currentTimeMillis() / 1000;
        sb.append("&timestamp=").append(ts);
        // Same sign scheme as the click request: MD5 of seconds + BDUSS + appid.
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
        header.put("Cookie",
                "BDUSS=" + PluginHostFactory.getInstance().getBduss(context.getApplicationContext()));
        return header;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        LogUtils.d(TAG, "onSucess=" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("error_code");
            String errorMsg = "Sucess!";
            Map<Long, MenuInfo> menuList = null;
            // Both conditions are needed; error_code 0 without response_params still notifies the
            // listener with 0, "Sucess!" and a null map.
            if (errorCode == 0 && jsonObject.has("response_params")) {
                // error_code=0, 说明请求成功
                JSONObject response_params = jsonObject.getJSONObject("response_params");

                // Without custom_menu the map stays null, so the listener cannot tell a menu-less
                // answer from a parse of nothing.
                if (response_params != null && response_params.has("custom_menu")) {
                        JSONObject custom_menuObj = response_params.getJSONObject("custom_menu");
                        if (custom_menuObj == null) {
                            throw new JSONException("custom_menus is null!");
                        }
                        // Created only once custom_menu exists; if getIMMenu returns null the
                        // listener gets an empty map rather than null.
                        menuList = new TreeMap<Long, MenuInfo>();
                        MenuInfo menuInfo = MenuInfo.getIMMenu(custom_menuObj.toString());
                        if (menuInfo != null) {
                            // The menu is written to the store and its refresh time saved before
                            // the listener is called below.
                            DBMenuManager.getInstance(context).updateMenu(menuInfo);
                            // Refresh time is saved under KEY_MENU_REFRESH_TS with the menu's own
                            // pa id, as a string, as the second key.
                            Utils.timeUpdate(context.getApplicationContext(), menuInfo.getMenuRefreshTs(), 
                                    PrefConstants.KEY_MENU_REFRESH_TS, String.valueOf(menuInfo.getPaId()));
                            // Keyed by the pa id the parsed menu reports, which need not equal the
                            // requested paUid passed to the listener.
                            menuList.put(menuInfo.getPaId(), menuInfo);
                        }
                    
                }
            } else {
                // A non-zero code with no error_msg yields an empty message, not the default.
                errorMsg = jsonObject.optString("error_msg", "");
            }
            if (null != listener) {
                listener.onGetMenuInfoResult(errorCode, errorMsg, paUid, menuList);
            }

        } catch (JSONException e) {
            // A JSON failure reaches the listener with the fixed code 1010, as in MenuClickRequest.
            LogUtils.e(TAG, "JSONException" + e.getMessage());
            if (null != listener) {
                // Parse failures always report a null map, whatever was stored before the
                // exception.
                listener.onGetMenuInfoResult(1010, "parse json exception!", paUid, null);
            }
        }

    }

    @Override
    public void onFailure(int statusCode, String errorString) {
        LogUtils.d(TAG, "onFailure=" + errorString);
        if (null != listener) {
            // The status code goes where error_code would, with a null map.
            listener.onGetMenuInfoResult(statusCode, errorString, paUid, null);
        }
    }
}
