/*
 * Declares the calls a plugin makes into its host for chat messages, drafts, public-account and
 * group data, payment, error reporting and media sessions. The interface holds no state, so each
 * call stands alone. Most methods take a Context first. Results come back in one of two ways: as a
 * direct return value, or through a listener type nested in PluginHostFactory, IMPluginManager or
 * PayPluginManager, which the caller supplies.
 */
package com.baidu.sumeru.implugin.plugin;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.plugin.api.PayPluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主进程通讯接口
 */
public interface IPluginHostInvoke {

    /**
     * 保存消息
     *
     * @param context 上下文
     * @param chatMsg 消息结构体
     */
    public void saveMessage(Context context, ChatMsg chatMsg);

    /**
     * 发送消息
     *
     * @param context  上下文
     * @param chatMsg  消息结构体
     * @param listener 发送监听器
     */
    public void sendMessage(Context context, ChatMsg chatMsg, PluginHostFactory.IPluginSendMessageListener listener);

    /**
     * 生成的BOS资源的访问地址
     *
     * @param context  上下文
     * @param bucket   Bos中的Bucket
     * @param object   Bos中的Object
     * @param name     FileName
     * @param listener bos回调监听器
     */
    public void genBosObjectUrl(Context context, String path, String ftype, String extstring, int direction,
                                int oriWidth, int oriHeight, PluginHostFactory.IPluginGenBosObjectUrlListener listener);

    /**
     * Takes the same path, ftype, extstring and direction arguments as genBosObjectUrl but no
     * width or height, and hands its String result to a generic value callback instead of
     * returning it.
     */
    public void audioTrans(Context context, String path, String ftype, String extstring, int direction,
                           PluginHostFactory.IPluginBIMValueCallBack<String> listener);

    /**
     * Gives no result directly; the outcome for paId reaches the caller only through the listener.
     */
    public void setMarkTop(Context context, long paId, int paMarkTop, PluginHostFactory.IPluginSetMarkTopListener listener);

    /**
     * The two int arguments, type and shield, are passed as given; the result comes back through
     * the listener.
     */
    public void setShield(Context context, long paId, int type, int shield, PluginHostFactory.IPluginSetShieldListener listener);

    public void openLeadSettingDialog(Context context, String preName);

    /**
     * Has neither a return value nor a listener, so the caller cannot learn whether the update
     * took effect.
     */
    public void updateSubscribe(Context context, long paId, int type, int values);

    /**
     * The package, name and defType strings go into an int result that is returned directly.
     */
    public int getResourceIdFromSearchBox(Context context, String packagename, String name, String defType);

    /**
     * One of an overload pair; this one reports through a listener, while the next one returns
     * PaInfo directly.
     */
    public void getPaInfo(Context context, long paId, IMPluginManager.IPluginGetPaInfoListener listener);

    public PaInfo getPaInfo(Context context, long paId);

    public int deleteMsg(Context context, ChatMsg cmsg);

    public int markMsgClicked(Context context, ChatMsg cmsg);

    /**
     * The boolean isIgnore is forwarded alongside the chatType and contactId that identify the
     * conversation.
     */
    public boolean setAllMsgRead(Context context, int chatType, long contactId, boolean isIgnore);

    /**
     * The draft calls work as a set keyed by chatType and contactId: saving takes a whole ChatMsg,
     * while reading and deleting take only the key pair.
     */
    public int saveAsDraftMsg(Context context, ChatMsg cmsg);

    public ChatMsg getDraftMsg(Context context, int chatType, long contactId);

    public int deleteDraftMsg(Context context, int chatType, long contactId);

    /**
     * Pages through history from startMsg for up to count messages, returning a status Integer
     * paired with the fetched list.
     */
    public Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context context,
                                                                       int chatType, long contactId, int count, ChatMsg startMsg);

    /**
     * The return type is a boxed Long, so callers that unbox it must allow for null.
     */
    public Long getUK(Context context);

    /**
     * Takes a list of uks and an isNetNotice flag; the profiles arrive through the listener.
     */
    public void getUsersProfiles(Context context, ArrayList<Long> uks, boolean isNetNotice,
                                 PluginHostFactory.IpluginGetUsersProfileListener listener);

    public long deleteMsgs(Context context, int chatType, long contactId, boolean isDeleteDraft);

    public void getGroupInfo(Context context, ArrayList<String> gids,
                             PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupInfo>> listener);

    /**
     * Limits the lookup to the listed uks, while getAllGroupMember takes only the gid; both
     * deliver their lists through the same callback type.
     */
    public void getGroupMember(Context context, String gid, ArrayList<String> uks,
                               PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupMember>> listener);

    public void getAllGroupMember(Context context, String gid,
                                  PluginHostFactory.IPluginBIMValueCallBack<ArrayList<GroupMember>> listener);

    public String getSDKVersion();

    public String getLoginUserInfo(Context context);

    /**
     * 校验是否可以屏蔽，并且上报屏蔽的数据
     *
     * @param fuser      操作人
     * @param tuser      被禁言人
     * @param gid        所在群
     * @param forbidNums 被禁言的uk列表
     * @param isBatch    是否批量操作
     * @param msg        上报的原始消息
     * @param listener   接收消息
     */
    public void reportOutside(String fuser,
                              String tuser,
                              String gid,
                              String forbidNums,
                              String isBatch,
                              String msg,
                              IMPluginManager.IPluginReportListener listener);

    /**
     * The group id here is a long, whereas the other group calls take a String gid, so callers
     * must convert between the two forms.
     */
    public void clearStarGroup(Context context, long gid);

    public int getGroupUnread(Context context, String gid);

    public String getAppVersion(Context context);

    public String getCuid(Context context);

    /**
     * start pay
     *
     * @param payInfo           String
     * @param payPluginCallback 支付回调
     */
    public void doPay(String payInfo, PayPluginManager.PayPluginCallback payPluginCallback);

    /**
     * do real name authentication
     *
     * @param name                        String
     * @param idCardNo                    String
     * @param payPluginDoRealNameCallback 实名认证回调
     */
    public void doRealNameAuth(String name, String idCardNo, PayPluginManager.DoRealNameCallback payPluginDoRealNameCallback);

    /**
     * get user ua
     *
     * @param payPluginDoRealNameCallback 回调
     */
    public void getWalletUA(PayPluginManager.DoRealNameCallback payPluginDoRealNameCallback);

    /**
     * load url use search box mode
     *
     * @param context context
     * @param url     url
     */
    public boolean loadUrlUseSearchBox(Context context, String url);

    /**
     * @return 环境信息
     */
    public int getIMSDKEnv(Context context);

    /**
     * 调用命令方式加载对应的界面
     *
     * @param context 上下文
     * @param uri     命令
     */
    public void loadCommandUri(Context context, Uri uri);

    public String getMemberNickName(Context context, String groupId, long uk);

    /**
     * Although written without public, this and the next method are public anyway, because
     * interface members always are.
     */
    void setCrashRecord(Context context, Throwable ex);

    void setErrorRecord(Context context, int rescode, String errCode, String errInfo);

    public int getNewMsgCount(Context context, long contactId);

    public void sendAPSBroadcast(Context context, String pushSource, String pushText);

    public int getCuidAuthority(Context context);

    /**
     * A getter and setter pair for one flag; neither takes a Context.
     */
    public boolean getLocalMarkTopStatus();

    public void setLocalMarkTopStatus(boolean isEnable);

    /**
     * Reads the status for an appId directly, while the update below reports its result through a
     * callback.
     */
    public boolean getSwanFavoriteStatus(String appId);

    public void updateSwanFavoriteStatus(String appId, boolean isSub, PluginHostFactory.IPluginSwanFavoriteResultCallback listener);

    public void closeIMChat();

    /**
     * Each media method opens with the same bduid, chatType, paid and extId tuple that identifies
     * the session; this fetch is bounded by beginMsgId, endMsgId and limitCount.
     */
    public void mediaFetchChatMsgs(Context context, long bduid, int chatType, long paid, String extId, long beginMsgId,
                                   long endMsgId, int limitCount, PluginHostFactory.IPluginIMediaFetchChatMsgsListener listener);

    public void mediaSendChatMsg(Context context, long bduid, int chatType, long paid, String extId, ChatMsg msg,
                                 PluginHostFactory.IPluginIMediaSendChatMsgListener listener);

    public void mediaDeleteChatMsg(Context context, long bduid, int chatType, long paid, String extId, List<Long> mids,
                                   PluginHostFactory.IPluginIMediaDeleteChatMsgListener listener);

    /**
     * Register and unregister both take the listener object, so a caller must keep the reference
     * it registered in order to remove it later.
     */
    public void mediaRegisterChatMsgChangedListener(Context context, PluginHostFactory.IPluginIMediaChatMsgChangedListener listener);

    public void mediaUnRegisterChatMsgChangedListener(Context context, PluginHostFactory.IPluginIMediaChatMsgChangedListener listener);

    /**
     * Has the same signature and listener type as mediaGetContactorSetting, so only the method
     * name separates setting a value from reading one.
     */
    public void mediaContactorSetting(Context context, long bduid, int chatType, long paid, String extId, int setting,
                                      PluginHostFactory.IPluginIMediaContactorSettingListener listener);

    public void mediaGetContactorPauid(Context context, long bduid, int chatType, long paid, String extId,
                                       PluginHostFactory.IPluginIMediaGetContactorPauidListener listener);

    /**
     * Uses lastChatMsgId as its boundary and shares the delete listener type with
     * mediaDeleteChatMsg, which instead takes an explicit list of mids.
     */
    public void mediaDeleteAllChatMsg(Context context, long bduid, int chatType, long paid, String extId,
                                      long lastChatMsgId, PluginHostFactory.IPluginIMediaDeleteChatMsgListener listener);

    /**
     * Marks the session read up to lastChatMsgId and reports the result through its own listener
     * type.
     */
    public void mediaSetSessionRead(Context context, long bduid, int chatType, long paid, String extId,
                                    long lastChatMsgId, PluginHostFactory.IPluginIMediaSetSessionReadListener listener);

    public void mediaGetContactorSetting(Context context, long bduid, int chatType, long paid, String extId, int setting,
                                         PluginHostFactory.IPluginIMediaContactorSettingListener listener);

}
