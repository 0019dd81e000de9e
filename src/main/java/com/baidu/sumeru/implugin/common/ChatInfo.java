package com.baidu.sumeru.implugin.common;

import android.content.Context;

import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.plugin.PluginHostInvokeLogin;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open chat, filled from the host's JSON when the chat screen starts. Only one chat is open at
 * a time, so the fields are static.
 */
public class ChatInfo {

    public enum ChatCategory {
        C2C, GROUP, DUZHAN, SMART
    }

    public static ChatCategory mChatCategory = ChatCategory.C2C;
    /** The user, group or public account the chat is with. */
    public static long mContacter;
    public static long mUid;
    public static long mPaid;
    public static long mMyUK;
    public static String mContacterName = "";
    public static String displayname = "";
    public static int mGroupType;
    public static ChatUser mChatUser;
    public static PaInfo mPainfo;
    public static boolean isMediaRole;
    public static int mContactorType;
    public static long mContactorPauid;
    public static String mContactorThirdId = "";

    /**
     * Type 80 is a public account, 17 the smart account, 1 a group (groupType picks its kind) and
     * any other a C2C chat. A C2C or group chat is with uid, a public account with paid.
     */
    public static void init(Context context, String json) throws JSONException {
        JSONObject params = new JSONObject(json);
        int type = params.optInt(PluginConstant.INVOKER_TYPE, 0);
        isMediaRole = params.optInt(PluginConstant.INVOKER_ROLE, 0) == 1;
        mUid = params.optLong(PluginConstant.INVOKER_UID, -1);
        mPaid = params.optLong("paid", 0);
        mContacterName = params.optString("title");
        mGroupType = params.optInt("groupType", 0);
        mContactorType = type;
        mChatUser = null;
        mPainfo = null;
        if (type == 80) {
            mChatCategory = ChatCategory.DUZHAN;
            mContacter = mPaid;
        } else if (type == 17) {
            mChatCategory = ChatCategory.SMART;
            mContacter = 17L;
        } else if (type == 1) {
            mChatCategory = ChatCategory.GROUP;
            mContacter = mUid;
        } else {
            mChatCategory = ChatCategory.C2C;
            mContacter = mUid;
        }
        Long uk = PluginHostFactory.getInstance().getUK(context);
        mMyUK = uk == null ? 0 : uk;
        displayname = PluginHostInvokeLogin.getInstance().getDisplayName();
    }

    /** True when nobody is signed in at the host. */
    public static boolean needLogin(Context context) {
        return !PluginHostInvokeLogin.getInstance().isLogin();
    }
}
