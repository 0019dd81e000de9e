/*
 * Holds the shared settings for the red-packet HTTP API: timeouts, the timeout message, HTTP
 * method names and the relative paths that requests add to a base host. The base host is mutable
 * static state. setBaseHost picks the test base or the online base from the environment that the
 * plugin host reports. getBaseHost returns whatever was set last, so setBaseHost has to run before
 * requests build their URLs.
 */
package com.baidu.sumeru.implugin.redpacket.api;

import android.content.Context;

import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.util.LogcatUtil;

public class ApiUtils {

    public static final long REQUEST_TIME_OUT = 5000;//网络请求超时时间
    public static final long REQUEST_PAY_TIME_OUT = 30000;//支付请求超时时间

    public static final String REQUEST_TIME_OUT_TIP = "服务器繁忙，请稍后再试！";//请求超时提示语言

    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * Holds the online base until setBaseHost runs; BaseRequest.getHost puts it in front of each
     * path below at call time.
     */
    private static String RED_PACKET_BASE = "https://api.redpacket.example/api/4.0";
    public static String BAIFUBAO_AUTH_URL = "https://m.baifubao.com/auth/0/wap_auth";

    /**
     * Paths are relative and start with a slash, so plain concatenation with the base gives the
     * full URL.
     */
    public static String URL_REDPACKET_IS_SHOW = "/service/redpacket/isshow";

    public static String URL_REDPACKET_CREATE_SINGLE = "/regular/redpacket/create";
    public static String URL_REDPACKET_CREATE_GROUP = "/group/redpacket/create";

    public static String URL_REDPACKET_PAY_SUCCESS = "/regular/redpacket/ispay";

    public static String URL_REDPACKET_CAN_SEND = "/regular/redpacket/iscreate";//判断是否发送过单聊红包
    public static String URL_REDPACKET_CAN_SEND_G = "/group/redpacket/iscreate";//判断是否发送过群红包

    public static String URL_REDPACKET_DETAIL = "/detail/redpacket/query";//查看红包详情

    public static String URL_REDPACKET_GRAB_S = "/regular/redpacket/grab";//抢单聊红包
    public static String URL_REDPACKET_OPEN_S = "/regular/redpacket/open";//开单聊红包

    public static String URL_REDPACKET_GRAB_G = "/group/redpacket/grab";//抢群红包
    public static String URL_REDPACKET_OPEN_G = "/group/redpacket/open";//开群红包

    public static String URL_AUTH = RED_PACKET_BASE + "/auth/redpacket/isauth";//查看授权状态

    /**
     * Only environment value 1 selects the test base; any other value, including 0, selects the
     * online base.
     */
    public static void setBaseHost(Context ctx){
        // 1 表示 RD 测试环境
        if(PluginHostFactory.getInstance().getIMSDKEnv(ctx) == 1){
            RED_PACKET_BASE = "http://dev.redpacket.example:8885/api/4.0";
            LogcatUtil.d("ApiUtils", "***redpackage base url is IM_ENV_RD***");
        }else{
            RED_PACKET_BASE = "https://api.redpacket.example/api/4.0";
            LogcatUtil.d("ApiUtils", "***redpackage base url is online***");
        }
    }

    public static String getBaseHost(){
        return RED_PACKET_BASE;
    }
}
