package com.baidu.sumeru.implugin.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.megapp.ma.Util;
import com.baidu.searchbox.permission.DangerousPermissionManager;
import com.baidu.searchbox.permission.DangerousPermissionUtils;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Facade over the host for this plugin. Every method forwards to a shared invoker
 * (PluginHostInvokeIM, PluginHostInvokeLogin or PluginHostInvokeUtility) or to
 * DangerousPermissionUtils, so this class keeps no state of its own. Many methods accept a Context
 * and do not pass it on.
 */
public class PluginHostFactory implements IPluginHostInvoke {
	
	/**
	 * Created lazily by getInstance and null until its first call.
	 */
	private static volatile PluginHostFactory mInstance;
	
	/**
	 * Public, so new PluginHostFactory() builds an instance separate from the one getInstance
	 * returns. The class has no fields, so both instances behave the same.
	 */
	public PluginHostFactory() {
		
	}
	
	/**
	 * The check and the creation both run under the class lock, so concurrent first calls still
	 * share one instance. Every call takes the lock, even after the instance exists.
	 */
	public synchronized static PluginHostFactory getInstance() {
		if (mInstance == null) {
			mInstance = new PluginHostFactory();
		}
		return mInstance;
	}
	
	public String getUserHeadUrl(){
		String portraitData = PluginHostInvokeLogin.getInstance().getBoxAccount();
		String portrait = null;
		try{
			// A null or non-JSON account string throws here. Any such failure is caught below and
			// the method returns null.
			JSONObject json = new JSONObject(portraitData);
			// getString throws when the "portrait" key is absent, so a missing key also ends in
			// null, never in an empty string.
			portrait = json.getString("portrait");
		}catch(Exception e){
			// Log.e rejects a null message, and getMessage() can return null. Appending "" turns a
			// null message into the text "null", so a string always reaches the log.
			Log.e("PluginHostFactory", e.getMessage()+"");
		}
		return portrait;
		
	}
	/**
	 * The flag is forwarded as given, and nothing is stored in this class.
	 */
	public void setForgroundState(boolean isForground) {
		PluginHostInvokeIM.getInstance().setForgroundState(isForground);
	}

	public void loadSearchBoxUi(String action, int launchMode) {
		PluginHostInvokeIM.getInstance().loadSearchBoxUi(action, launchMode);
	}

	public void getOtherUserInfoFromServer(String bmUserName, IMPluginManager.IpluginGetOtherUserInfoListener listener) {
		// The third argument is always true here, and callers of this method cannot choose it.
		PluginHostInvokeIM.getInstance().getOtherUserInfoFromServer(bmUserName, listener, true);
	}

	public String getRemarkByContactId(long buid) {
		return PluginHostInvokeIM.getInstance().getRemarkByContactId(buid);
	}
	
	public void getPhotoByUrl(String url, IMPluginManager.IpluginGetBitmapListener listener) {
		PluginHostInvokeIM.getInstance().getPhotoByUrl(url, listener);
	}
	
	public void onEvent(String eventId, String content) {
		PluginHostInvokeIM.getInstance().onEvent(eventId, content);
	}
	
	/**
	 * params is passed to the login invoker unchanged, and the result arrives only through
	 * loginResultListener.
	 */
	public void login(String params, IPluginLoginResultListener loginResultListener) {
		PluginHostInvokeLogin.getInstance().login(params, loginResultListener);
	}
	
	/**
	 * Only a listener is forwarded. The phone-binding result is reported through it.
	 */
	public void bindPhone(IPluginLoginResultListener bindPhoneListener) {
		PluginHostInvokeLogin.getInstance().bindPhone(bindPhoneListener);
	}
	
	// ---------------------

	/**
	 * 获取bduss
	 * @param ctx
	 * @return
	 */
	public String getBduss(Context ctx) {
		// ctx is not passed on. The value comes only from the shared login invoker.
		return PluginHostInvokeLogin.getInstance().getBduss();
	}
	
	/**
	 * 获取userId
	 * @param ctx
	 * @return
	 */
	public String getUserId(Context ctx) {
		// ctx is not passed on. The value comes only from the shared login invoker.
		return PluginHostInvokeLogin.getInstance().getUserId();
	}

	// ---------------------
	
	/**
	 * 获取uk
	 * @param cx
	 * @return
	 */
	@Override
	public Long getUK(Context cx) {
		// The return type is the boxed Long that the IM invoker returns, with no conversion to a
		// primitive here.
		return PluginHostInvokeIM.getInstance().getUK();
	}
	
	/**
	 * 保存消息到数据库
	 * @param cx
	 * @param msg
	 */
	@Override
	public void saveMessage(Context cx, ChatMsg msg) {
		// cx is not passed on. Only the message reaches the IM invoker.
		PluginHostInvokeIM.getInstance().saveMessage(msg);
	}
	
	/**
	 * 发送消息
	 * @param cx
	 * @param msg
	 * @param cb
	 */
	@Override
	public void sendMessage(Context cx, ChatMsg msg, IPluginSendMessageListener cb) {
		PluginHostInvokeIM.getInstance().sendMessage(msg, cb);
	}
	
	/**
	 * 上传语音、图片到bos
	 * @param cx
	 * @param path
	 * @param ftype
	 * @param extstring
	 * @param direction
	 * @param oriWidth
	 * @param oriHeight
	 * @param cb
	 */
	@Override
	public void genBosObjectUrl(Context cx, String path, String ftype, 
			String extstring, int direction, int oriWidth, int oriHeight, IPluginGenBosObjectUrlListener cb) {
		PluginHostInvokeIM.getInstance().genBosObjectUrl(path, ftype, extstring, direction, oriWidth, oriHeight, cb);
	}
	
	/**
	 * 获取语音转文字内容
	 * @param cx
	 * @param path
	 * @param ftype
	 * @param extstring
	 * @param direction
	 * @param cb
	 */
	@Override
	public void audioTrans(Context cx, String path, String ftype, 
			String extstring, int direction, IPluginBIMValueCallBack cb) {
		PluginHostInvokeIM.getInstance().audioTrans(path, ftype, extstring, direction, cb);
	}
	
	/**
	 * 聊天窗口，设置公众号置顶
	 * @param cx 				: app 的 context
	 * @param paId 				: 公众号的 uk 
	 * @param paMarkTop 	: 置顶状态
	 * @param cb					: 操作的结果
	 */
	@Override
	public void setMarkTop(Context cx, long paId, int paMarkTop, IPluginSetMarkTopListener cb) {
		// Unlike most message calls here, cx is passed through to the IM invoker.
		PluginHostInvokeIM.getInstance().setMarkTop(cx, paId, paMarkTop, cb);
	}
	
	/**
	 * 聊天窗口，设置公众号免扰
	 * @param cx
	 * @param paId
	 * @param type
	 * @param shield
	 * @param cb
	 */
	@Override
	public void setShield(Context cx, long paId, int type, 
			int shield, IPluginSetShieldListener cb) {
		PluginHostInvokeIM.getInstance().setShield(cx, paId, type, shield, cb);
	}
	
	/**
	 * 开关语音转文字和下拉刷新
	 */
	@Override
	public void openLeadSettingDialog(Context cx, String preName) {
		PluginHostInvokeIM.getInstance().openLeadSettingDialog(cx, preName);
	}
	
	/**
	 * 关注/取消关注公众号
	 * @param cx
	 * @param paId
	 * @param type
	 * @param values
	 */
	@Override
	public void updateSubscribe(Context cx, long paId, int type, int values) {
		PluginHostInvokeIM.getInstance().updateSubscribe(cx, paId, type, values);
	}
	
	/**
	 * 删除单条消息
	 * @param cx
	 * @param msg
	 */
	@Override
	public int deleteMsg(Context cx, ChatMsg msg) {
		return PluginHostInvokeIM.getInstance().deleteMsg(msg);
	}
	
	/**
	 * 设置一条消息已经被点击过
	 * @param cx
	 * @param msg
	 */
	@Override
	public int markMsgClicked(Context cx, ChatMsg msg){
		return PluginHostInvokeIM.getInstance().markMsgClicked(msg);
	}
	
	/**
	 * 将某一个会话全部标记为已读
	 * @param cx
	 * @param group
	 * @param paUk
	 * @param isZhida
	 */
	@Override
	public boolean setAllMsgRead(Context cx, int group, long paUk, boolean isZhida) {
		// cx is dropped. group, paUk and isZhida are forwarded unchanged.
		return PluginHostInvokeIM.getInstance().setAllMsgRead(group, paUk, isZhida);
	}
	
	/**
	 * 更新消息为草稿消息
	 * @param cx
	 * @param msg
	 */
	@Override
	public int saveAsDraftMsg(Context cx, ChatMsg msg) {
		return PluginHostInvokeIM.getInstance().saveAsDraftMsg(msg);
	}
	
	/**
	 * 获取草稿消息
	 * @param cx
	 * @param group	: 个人，群，公众号聊天等
	 * @param uk			: 联系人 Id
	 */
	@Override
	public ChatMsg getDraftMsg(Context cx, int group, long uk) {
		return PluginHostInvokeIM.getInstance().getDraftMsg(group, uk);
	}
	
	/**
	 * 删除草稿消息
	 * @param cx
	 * @param group	：
	 * @param uk			：
	 */
	@Override
	public int deleteDraftMsg(Context cx, int group, long uk) {
		return PluginHostInvokeIM.getInstance().deleteDraftMsg(group, uk);
	}
	
	/**
	 * 
	 * @param cx
	 * @param group	：
	 * @param uk			：
	 * @param count		：
	 * @param msg		：
	 */
	@Override
	public Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context cx, 
			int group, long uk, int count, ChatMsg msg) {
		// cx is dropped. The Pair comes straight from the IM invoker without being copied or
		// checked.
		return PluginHostInvokeIM.getInstance().fetchMessageSyncWithState(group, uk, count, msg);
	}
	
	/**
	 * 获取多个用户信息
	 * @param cx
	 * @param buidList			: 用户 id 列表
	 * @param syncServer	: 是否向服务器请求同步数据  true:同步  false:不同步
	 * @param cb						: 获取用户信息列表的回调
	 */
	@Override
	public void getUsersProfiles(Context cx, ArrayList<Long> buidList, 
			boolean syncServer, IpluginGetUsersProfileListener cb) {
		// cx is dropped. buidList and the syncServer flag reach the IM invoker unchanged.
		PluginHostInvokeIM.getInstance().getUsersProfiles(buidList, syncServer, cb);
	}
	
	/**
	 * 删除所有消息
	 * @param cx
	 * @param group			：
	 * @param uk				：
	 * @param isZhida	：
	 */
	@Override
	public long deleteMsgs(Context cx, int group, long uk, boolean isZhida) {
		return PluginHostInvokeIM.getInstance().deleteMsgs(group, uk, isZhida);
	}
	
	/**
	 * 根据群 Id，获取群信息
	 * @param cx
	 * @param gids		: 群 Id 列表
	 * @param cb			: 获取群信息的回调
	 */
	@Override
	public void getGroupInfo(Context cx, ArrayList<String> gids, IPluginBIMValueCallBack<ArrayList<GroupInfo>> cb) {
		PluginHostInvokeIM.getInstance().getGroupInfo(gids, cb);
	}
	
	/**
	 * 获取群内的成员信息
	 * @param cx
	 * @param gid				: 群id
	 * @param memberbuids	: 需要获取信息的用户 id 列表
	 * @param cb
	 */
	@Override
	public void getGroupMember(Context cx, String gid, ArrayList<String> memberbuids, IPluginBIMValueCallBack<ArrayList<GroupMember>> cb) {
		PluginHostInvokeIM.getInstance().getGroupMember(gid, memberbuids, cb);
	}
	
	/**
	 * 获取群内所有的成员的信息
	 * @param cx
	 * @param gid					: 群id
	 * @param cb		: 获取群内成员列表的回调
	 */
	@Override
	public void getAllGroupMember(Context cx, String gid, IPluginBIMValueCallBack<ArrayList<GroupMember>> cb) {
		PluginHostInvokeIM.getInstance().getAllGroupMember(gid, cb);
	}
	
	/**
	 * 获取IMSDK版本
	 * @return
	 */
	@Override
	public String getSDKVersion() {
		return PluginHostInvokeIM.getInstance().getSDKVersion();
	}
	
	@Override
	public String getLoginUserInfo(Context cx) {
		// cx is dropped, and the IM invoker supplies the text as it is.
		return PluginHostInvokeIM.getInstance().getLoginUserInfo();
	}
	
	/**
	 * 举报接口
	 * @param uid
	 * @param gid
	 * @param msgcontent
	 * @param msgtype
	 * @param msgid
	 * @param msgtime
	 * @param cb
	 */
	@Override
	public void reportOutside(String uid, String gid, String msgcontent,
			 String msgtype, String msgid, String msgtime, IMPluginManager.IPluginReportListener cb) {
		PluginHostInvokeIM.getInstance().reportOutside(uid, gid, msgcontent, msgtype, msgid, msgtime, cb);
	}
	
	/**
	 * 方法描述:清除star中的群组
	 * @param cx
	 * @param gid
	 * @return void
	 */
	@Override
	public void clearStarGroup(Context cx, long gid) {
		// gid is a long here, unlike getGroupUnread, getGroupMember and getMemberNickName, which
		// take String ids.
		PluginHostInvokeIM.getInstance().clearStarGroup(gid);
	}
	
	/**
	 * 获取群未读条数
	 * @param gid
	 * @return
	 */
	@Override
	public int getGroupUnread(Context cx, String gid) {
		// Group ids are Strings here, while clearStarGroup takes a long gid. Convert the id when
		// the same group goes to both methods.
		return PluginHostInvokeIM.getInstance().getGroupUnread(gid);
	}
	
	/**
	 * 获取当前版本
	 * @param cx
	 * @return
	 */
	@Override
	public String getAppVersion(Context cx) {
		return PluginHostInvokeIM.getInstance().getAppVersion();
	}
	
	/**
	 * 获取 cuid
	 * @param cx
	 * @return
	 */
	@Override
	public String getCuid(Context cx) {
		return PluginHostInvokeIM.getInstance().getCuid();
	}
	
	/**
	 * 支付，由 PayPluginManager 回调结果
	 * @param orderInfo
	 * @param cb
	 */
	@Override
	public void doPay(String orderInfo, PayPluginManager.PayPluginCallback cb) {
		PluginHostInvokeIM.getInstance().doPay(orderInfo, cb);
	}
	
	@Override
	public void doRealNameAuth(String servicetype, String spno, PayPluginManager.DoRealNameCallback cb) {
		PluginHostInvokeIM.getInstance().doRealNameAuth(servicetype, spno, cb);
	}
	@Override
	public void getWalletUA(PayPluginManager.DoRealNameCallback cb) {
		PluginHostInvokeIM.getInstance().getWalletUA(cb);
	}
	
	/**
	 * 交由 SearchBox 执行 command
	 * @param cx
	 * @param command
	 */
	@Override
	public boolean loadUrlUseSearchBox(Context cx, String command) {
		// The invoker method has a different name (loadUrlUseSearchBoxCommand). Its boolean result
		// is returned unchanged.
		return PluginHostInvokeIM.getInstance().loadUrlUseSearchBoxCommand(cx, command);
	}

	/**
	 * 获取接口配置环境
	 * @param cx
	 * @return
	 */
	@Override
	public int getIMSDKEnv(Context cx) {
		// cx is dropped. The environment value comes only from the IM invoker.
		return PluginHostInvokeIM.getInstance().getIMSDKEnv();
	}
	
	/**
	 * 交由 SearchBox 处理 command uri
	 * @param cx
	 * @param uri
	 */
	@Override
	public void loadCommandUri(Context cx, Uri uri) {
		PluginHostInvokeIM.getInstance().loadCommandUri(cx, uri);
	}

	/**
	 * 获取群成员的昵称
	 * @param gid
	 * @param buid
	 * @return
	 */
	@Override
	public String getMemberNickName(Context cx, String gid, long buid) {
		return PluginHostInvokeIM.getInstance().getMemberNickName(gid, buid);
	}
	
	/**
	 * 设置崩溃信息记录
	 * @param ctx
	 * @param exception
	 */
	@Override
	public void setCrashRecord(Context ctx, Throwable exception) {
    }

    /**
     * 设置错误信息记录
     * @param ctx
     * @param errorCode
     * @param errorMsg
     * @param extraInfo
     */
	@Override
	public void setErrorRecord(Context ctx, int errorCode, String errorMsg, String extraInfo) {
    }
	
	@Override
	public int getResourceIdFromSearchBox(Context ctx,
			String packagename, String name, String defType) {
		// The packagename argument is ignored. The lookup always runs against the fixed package
		// "com.baidu.sumeru.implugin", so callers that pass different packages get the same id for
		// the same name and defType.
		return Util.getHostResourcesId(ctx, "com.baidu.sumeru.implugin", name, defType);
	}

    public void loadUrlWithLightBrowser(Context ctx, String url, boolean needParam) {
        // ctx is not used. The third argument is always the decimal text of the fixed constant,
        // "405384", and callers cannot change it.
        PluginHostInvokeUtility.getInstance().loadUrlWithLightBrowser(url, needParam, String.valueOf(405384L));
    }
    @Override
	public void getPaInfo(Context ctx ,long paId, IMPluginManager.IPluginGetPaInfoListener cb) {
		// This overload reports the result through cb and does not pass ctx on. The overload below
		// returns PaInfo directly and does pass ctx.
		PluginHostInvokeIM.getInstance().getPaInfo(paId, cb);
	}

	@Override
	public PaInfo getPaInfo(Context ctx, long paId) {
		// Returns PaInfo directly, and ctx is passed through. The listener overload above drops
		// ctx.
		return PluginHostInvokeIM.getInstance().getPaInfo(ctx, paId);
	}

	@Override
	public int getNewMsgCount(Context ctx, long contactId) {
		return PluginHostInvokeIM.getInstance().getNewMsgCount(ctx, contactId);
	}

    /**
     * 是否夜间模式
     * @return
     */
	public boolean isNightMode() {
		return PluginHostInvokeIM.getInstance().isNightMode();
	}
	
	/**
	 * 发送APS广播
	 * @param cx
	 * @param pushSource
	 * @param pushText
	 */
	@Override
	public void sendAPSBroadcast(Context cx, String pushSource, String pushText) {
		PluginHostInvokeIM.getInstance().sendAPSBroadcast(cx, pushSource, pushText);
	}
	
	/**
	 * 已获得指定的权限组合
	 * 
	 * @param context            上下文
	 * @param permissionGrouped 权限组合
	 * @return
	 */
	public boolean isPermissionGroupGranted(Context context, String[] permissionGrouped) {
        // Calls DangerousPermissionUtils directly rather than going through an invoker. The
        // caller's context is used for the check.
        return DangerousPermissionUtils.isPermissionGroupGranted(context, permissionGrouped);
	}
	
	/**
     * 请求提示权限框
     * 
     * @param callerName 调用方名称，用于弹窗提示
     * @param context 上下文
     * @param permissionGroups 权限组
     * @param callback 调用方回调
     */
    public void requestPermissionsDialog(final String callerName, final Context context,
            final String[] permissionGroups, final DangerousPermissionManager.RequestPermissionCallBack callback) {
        // Calls DangerousPermissionUtils directly. callerName, context, groups and callback are
        // all passed through unchanged.
        DangerousPermissionUtils.requestPermissionsDialog(callerName, context, permissionGroups, callback);
    }

    // --------------------------------------------------------------
	public static interface IPluginStatusListener extends IMPluginManager.IPluginStatusListener {
	}

	/**
	 * From here on, the nested interfaces add no methods. An implementation must provide
	 * everything declared by the host interface it extends, and it can be passed wherever that
	 * host type is expected.
	 */
	public interface IPluginLoginResultListener extends AccountPluginManager.OnPluginLoginResultListener {
	}

	public interface IPluginOnBindPhoneListener extends AccountPluginManager.OnBindPhoneListener {
	}

	public interface IPluginGenBosObjectUrlListener extends IMPluginManager.IPluginGenBosObjectUrlListener {
	}
	
	public interface IPluginBIMValueCallBack<T> extends IMPluginManager.IPluginBIMValueCallBack<T>{
	}
	
	public interface IPluginSendMessageListener extends IMPluginManager.IPluginSendMessageListener{
	}
	
	public interface IPluginSetMarkTopListener extends IMPluginManager.IPluginSetMarkTopListener{
	}
	
	public interface IPluginSetShieldListener extends IMPluginManager.IPluginSetShieldListener{
	}
	
	public interface IpluginGetUsersProfileListener extends IMPluginManager.IPluginGetUsersProfileBatchListener{
	}
	
	public interface IPluginGetQuickReplyListener extends IMPluginManager.IPluginGetQuickReplyListener{
	}
	
	public interface IPluginClickQuickReplyListener extends IMPluginManager.IPluginClickQuickReplyListener{
	}
	
	// -------------------
	
	/**
	 * 从服务端最新的数据，UI显示
	 * @param ctx
	 * @param appId
	 * @param cb
	 */
	public void getQuickReply(Context ctx, long appId, IPluginGetQuickReplyListener cb) {
		// ctx is dropped. appId and cb are forwarded unchanged.
		PluginHostInvokeIM.getInstance().getQuickReply(appId, cb);
	}
	
	/**
	 * 公众号快速回复点击发送
	 * @param cx
	 * @param paId
	 * @param buttonId
	 * @param versionId
	 * @param cb
	 */
	public void clickPaQuickReply(Context cx, long paId, String buttonId, long versionId, IPluginClickQuickReplyListener cb) {
		PluginHostInvokeIM.getInstance().clickPaQuickReply(paId, buttonId, versionId, cb);
	}
	
	/**
	 * 返回重定向后的新的url，否则返回原始的url
	 * @param ctx
	 * @param url
	 * @return
	 */
	public String processUrl(Context ctx, String url) {
		// ctx is passed through. The returned url comes directly from the IM invoker.
		return PluginHostInvokeIM.getInstance().processUrl(ctx, url);
	}
	
	/**
	 * 获取登陆状态
	 * @param ctx
	 * @return
	 */
	public int getLoginState(Context ctx) {
		return PluginHostInvokeIM.getInstance().getLoginState(ctx);
	}
	
	/**
	 * 设置登陆状态监听器
	 * @param ctx
	 * @param loginStateChangedListener
	 */
	public void setLoginStateChangedListener(Context ctx, IPluginLoginStateChangedListener loginStateChangedListener) {
		PluginHostInvokeIM.getInstance().setLoginStateChangedListener(ctx, loginStateChangedListener);
	}
	
	/**
	 * 当前是否是 cuid 登陆，不是smsLogin
	 * @return
	 */
	public boolean isCuidLogin(Context ctx) {
		return PluginHostInvokeIM.getInstance().isCuidLogin(ctx);
	}
	
	/**
	 * 检测当前的 uk 和 bduss 是否对应
	 * @return ：检测失败
	 */
	public boolean isIncompleteLogin() {
		return PluginHostInvokeIM.getInstance().isIncompleteLogin();
	}
	
	/**
	 * 重新登陆
	 * @param ctx
	 * @param listener
	 */
	public void retryLogin(Context ctx, IPluginLoginListener listener) {
		PluginHostInvokeIM.getInstance().retryLogin(ctx, listener);
	}
	
	/**
	 * 获取 cuid 登陆状态
	 * @return
	 */
	@Override
	public int getCuidAuthority(Context ctx) {
		// ctx is dropped, although the method takes one.
		return PluginHostInvokeIM.getInstance().getCuidAuthority();
	}
	
	// ------------------- 
	
	/**
	 * sdk获取主线sp中得值
	 * @return
	 */
	@Override
	public boolean getLocalMarkTopStatus() {
		return PluginHostInvokeIM.getInstance().getLocalMarkTopStatus();
	}
	
	/**
	 * sdk设置主线sp中的值
	 */
	@Override
	public void setLocalMarkTopStatus(boolean isEnable) {
		PluginHostInvokeIM.getInstance().setLocalMarkTopStatus(isEnable);
	}
	
	/**
     * 获取倒数第二个存活的 activity
     */
	public WeakReference<Activity> getPenultimateActivity() {
		// The activity is held weakly, so get() can return null once it has been collected. Check
		// the result before using it.
		return PluginHostInvokeIM.getInstance().getPenultimateActivity();
	}
	
	/**
	 * 判断Swan是否已经收藏
	 * @param appId
	 */
	@Override
	public boolean getSwanFavoriteStatus(String appId) {
		return PluginHostInvokeIM.getInstance().getSwanFavoriteStatus(appId);
	}
    
    /**
     * Swan进行收藏操作
     * @param appId
     * @param isSub
     * @param listener
     */
	@Override
	public void updateSwanFavoriteStatus(String appId, boolean isSub, IPluginSwanFavoriteResultCallback listener) {
		PluginHostInvokeIM.getInstance().updateSwanFavoriteStatus(appId, isSub, listener);
	}
	
	/**
     * 关闭IMSDK的聊天界面
     */
	@Override
	public void closeIMChat() {
		// The log line is written before the forward, so it still appears in logcat if closeIMChat
		// throws.
		LogcatUtil.d("PluginHostFactory", "closeIMChat2...");
		PluginHostInvokeIM.getInstance().closeIMChat();
	}
	
	// ------------------- 
	public interface IPluginSwanFavoriteResultCallback extends IMPluginManager.IPluginSwanFavoriteResultCallback {
    }
	
	
	public void setForbid(Context ctx ,long groupUid, long buid, int type, IPluginSetForbidListener listener) {
		PluginHostInvokeIM.getInstance().setForbid(ctx, groupUid, buid, type, listener);
	}
	public interface IPluginSetForbidListener extends IMPluginManager.IPluginSetForbidListener{
	}

	@Override
	public void mediaFetchChatMsgs(Context context, long bduid, int chatType, long paid,
			String extId, long beginMsgId, long endMsgId, int limitCount, IPluginIMediaFetchChatMsgsListener cb) {
		// Every argument, including context, is forwarded in the same order.
		PluginHostInvokeIM.getInstance().mediaFetchChatMsgs(context, bduid, chatType, paid,
				extId, beginMsgId, endMsgId, limitCount, cb);
		
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaSendChatMsg(android.content.Context, long, int, long, java.lang.String, com.baidu.android.imsdk.chatmessage.messages.ChatMsg, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaSendChatMsgListener)
	 */
	@Override
	public void mediaSendChatMsg(Context context, long bduid, int chatType, long paid,
			String extId, ChatMsg msg, IPluginIMediaSendChatMsgListener cb) {
		PluginHostInvokeIM.getInstance().mediaSendChatMsg(context, bduid, chatType, paid,
				extId, msg, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaDeleteChatMsg(android.content.Context, long, int, long, java.lang.String, java.util.List, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaDeleteChatMsgListener)
	 */
	@Override
	public void mediaDeleteChatMsg(Context context, long bduid, int chatType, long paid,
			String extId, List<Long> mids, IPluginIMediaDeleteChatMsgListener cb) {
		PluginHostInvokeIM.getInstance().mediaDeleteChatMsg(context, bduid, chatType, paid,
				extId, mids, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaRegisterChatMsgChangedListener(android.content.Context, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaChatMsgChangedListener)
	 */
	@Override
	public void mediaRegisterChatMsgChangedListener(Context context, IPluginIMediaChatMsgChangedListener cb) {
		PluginHostInvokeIM.getInstance().mediaRegisterChatMsgChangedListener(context, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaUnRegisterChatMsgChangedListener(android.content.Context, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaChatMsgChangedListener)
	 */
	@Override
	public void mediaUnRegisterChatMsgChangedListener(Context context, IPluginIMediaChatMsgChangedListener cb) {
		PluginHostInvokeIM.getInstance().mediaUnRegisterChatMsgChangedListener(context, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaContactorSetting(android.content.Context, long, int, long, java.lang.String, int, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaContactorSettingListener)
	 */
	@Override
	public void mediaContactorSetting(Context context, long bduid, int chatType, long paid,
			String extId, int setting, IPluginIMediaContactorSettingListener cb) {
		PluginHostInvokeIM.getInstance().mediaContactorSetting(context, bduid, chatType, paid,
				extId, setting, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaGetContactorPauid(android.content.Context, long, int, long, java.lang.String, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaGetContactorPauidListener)
	 */
	@Override
	public void mediaGetContactorPauid(Context context, long bduid, int chatType, long paid,
			String extId, IPluginIMediaGetContactorPauidListener cb) {
		PluginHostInvokeIM.getInstance().mediaGetContactorPauid(context, bduid, chatType, paid,
				extId, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaDeleteAllChatMsg(android.content.Context, long, int, long, java.lang.String, long, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaDeleteChatMsgListener)
	 */
	@Override
	public void mediaDeleteAllChatMsg(Context context, long bduid, int chatType, long paid,
			String extId, long lastChatMsgId, IPluginIMediaDeleteChatMsgListener cb) {
		PluginHostInvokeIM.getInstance().mediaDeleteAllChatMsg(context, bduid, chatType, paid,
				extId, lastChatMsgId, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaSetSessionRead(android.content.Context, long, int, long, java.lang.String, long, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaSetSessionReadListener)
	 */
	@Override
	public void mediaSetSessionRead(Context context, long bduid, int chatType, long paid,
			String extId, long lastChatMsgId, IPluginIMediaSetSessionReadListener cb) {
		PluginHostInvokeIM.getInstance().mediaSetSessionRead(context, bduid, chatType, paid,
				extId, lastChatMsgId, cb);
	}

	/* (non-Javadoc)
	 * @see com.baidu.sumeru.implugin.plugin.IPluginHostInvoke#mediaGetContactorSetting(android.content.Context, long, int, long, java.lang.String, int, com.baidu.sumeru.implugin.plugin.PluginHostFactory.IPluginIMediaContactorSettingListener)
	 */
	@Override
	public void mediaGetContactorSetting(Context context, long bduid, int chatType, long paid,
			String extId, int setting, IPluginIMediaContactorSettingListener cb) {
		// Same argument list as mediaContactorSetting, but it forwards to the getter on the IM
		// invoker.
		PluginHostInvokeIM.getInstance().mediaGetContactorSetting(context, bduid, chatType, paid,
				extId, setting, cb);
	}
	
	/**
	 * The media listener interfaces below follow the same pattern. Each one is empty and takes its
	 * whole contract from the matching IMPluginManager listener.
	 */
	public interface IPluginIMediaFetchChatMsgsListener extends IMPluginManager.IPluginMediaFetchChatMsgsListener {
		
	}
	
	public interface IPluginIMediaSendChatMsgListener extends IMPluginManager.IPluginMediaSendChatMsgListener {
		
	}
	
	public interface IPluginIMediaDeleteChatMsgListener extends IMPluginManager.IPluginMediaDeleteChatMsgListener {
		
	}
	
	public interface IPluginIMediaChatMsgChangedListener extends IMPluginManager.IPluginMediaChatMsgChangedListener {
		
	}
	
	public interface IPluginIMediaContactorSettingListener extends IMPluginManager.IPluginMediaContactorSettingListener {
		
	}
	
	public interface IPluginIMediaGetContactorPauidListener extends IMPluginManager.IPluginMediaGetContactorPauidListener {
		
	}
	
	public interface IPluginIMediaSetSessionReadListener extends IMPluginManager.IPluginMediaSetSessionReadListener {
		
	}


  public interface IPluginLoginStateChangedListener extends IMPluginManager.IPluginLoginStateChangedListener{
	}

	public interface IPluginLoginListener extends IMPluginManager.IPluginLoginListener {
	}
}
