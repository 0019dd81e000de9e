// Stand-in for the host app's plug-in API: the listener types of the host's IM manager. Each
// listener declares only the methods the plug-in implements; the others are empty markers.
package com.baidu.searchbox.plugin.api;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.pubaccount.PaInfo;

import java.util.ArrayList;
import java.util.Map;

public interface IMPluginManager {

    interface IPluginStatusListener {
    }

    interface IPluginGenBosObjectUrlListener {
        void onGenBosObjectUrlListener(int errorCode, String errorMsg, String authorication,
                String xBceData, Map<String, String> extraParams);
    }

    interface IPluginBIMValueCallBack<T> {
        void onResult(int errCode, String msg, T value);
    }

    interface IPluginSendMessageListener {
        void onSendMessageResult(int code, ChatMsg chatMsg);
    }

    interface IPluginSetMarkTopListener {
        void onResult(int responseCode, String errorMessage, int status, long paid);
    }

    interface IPluginSetShieldListener {
        void onResult(int responseCode, String errorMessage, int status, long paid);
    }

    interface IPluginGetPaInfoListener {
        void onGetPaInfoListener(int resultCode, PaInfo paInfo);
    }

    interface IPluginMediaSendChatMsgListener {
        void onMediaSendChatMsgResult(int code, ChatMsg sendChatMsg);
    }

    interface IPluginMediaDeleteChatMsgListener {
        void onMediaDeleteChatMsgResult(int errorCode, String errorMsg);
    }

    interface IPluginMediaContactorSettingListener {
        void onMediaContactorSettingResult(int errorCode, String errMsg, int status);
    }

    interface IPluginGetUsersProfileBatchListener {
        void onGetUsersProfileBatchResult(int code, String msg, ArrayList<Long> uids, ArrayList<ChatUser> users);
    }

    interface IPluginGetQuickReplyListener {
    }

    interface IPluginClickQuickReplyListener {
    }

    interface IPluginSwanFavoriteResultCallback {
    }

    interface IPluginSetForbidListener {
    }

    interface IPluginMediaFetchChatMsgsListener {
    }

    interface IPluginMediaChatMsgChangedListener {
    }

    interface IPluginMediaGetContactorPauidListener {
    }

    interface IPluginMediaSetSessionReadListener {
    }

    interface IPluginLoginStateChangedListener {
    }

    interface IPluginLoginListener {
    }

    interface IpluginGetOtherUserInfoListener {
    }

    interface IpluginGetBitmapListener {
    }

    interface IPluginReportListener {
    }

    interface IPluginGetUserStatusListener {
    }
}
