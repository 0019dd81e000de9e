/*
 * Stand-in for the host app's IM manager (manager id 11): it keeps messages, drafts, users, groups,
 * members and public accounts in memory and answers the plug-in's IM calls from them, through the
 * values and listeners the plug-in hands it. The signed-in user's uk comes from setting host.uk,
 * the IM environment (1 = development servers) from setting host.imsdk.env. load() fills it from
 * a JSON data file's text.
 */
package com.baidu.searchbox.plugin.host;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.DuPaEvaluationMsg;
import com.baidu.android.imsdk.chatmessage.messages.GoodsMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedNotifyMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.android.imsdk.chatmessage.messages.SchemaMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SmartMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.chatmessage.messages.UnSupportedMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.searchbox.plugin.api.IMPluginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HostIMManager {

    public final List<ChatMsg> messages = new ArrayList<ChatMsg>();
    private final Map<String, ChatMsg> mDrafts = new HashMap<String, ChatMsg>();
    private final Map<Long, ChatUser> mUsers = new HashMap<Long, ChatUser>();
    private final Map<String, GroupInfo> mGroups = new HashMap<String, GroupInfo>();
    private final Map<String, List<GroupMember>> mMembers = new HashMap<String, List<GroupMember>>();
    private final Map<Long, PaInfo> mPaInfos = new HashMap<Long, PaInfo>();
    private long mLastMsgId;
    private boolean mServiceSwitchState;

    /** Fills the stand-in from a data file: users, groups (with members), pas and messages. */
    public synchronized void load(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JSONArray users = json.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            ChatUser user = new ChatUser(users.getJSONObject(i).toString());
            mUsers.put(user.getUk(), user);
        }
        JSONArray groups = json.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            GroupInfo group = new GroupInfo(groups.getJSONObject(i).toString());
            mGroups.put(group.getGroupId(), group);
            List<GroupMember> members = new ArrayList<GroupMember>();
            JSONArray list = groups.getJSONObject(i).optJSONArray("members");
            for (int j = 0; list != null && j < list.length(); j++) {
                members.add(new GroupMember(list.getJSONObject(j).toString()));
            }
            mMembers.put(group.getGroupId(), members);
        }
        JSONArray pas = json.optJSONArray("pas");
        for (int i = 0; pas != null && i < pas.length(); i++) {
            PaInfo paInfo = new PaInfo(pas.getJSONObject(i).toString());
            mPaInfos.put(paInfo.getPaId(), paInfo);
        }
        JSONArray msgs = json.optJSONArray("messages");
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            JSONObject item = msgs.getJSONObject(i);
            ChatMsg msg = newMessage(item.getInt("type"));
            msg.setCategory(item.optInt("category"));
            msg.setContacter(item.getLong("contacter"));
            msg.setFromUser(item.optLong("from", item.getLong("contacter")));
            msg.setMsgTime(item.optLong("time", System.currentTimeMillis() / 1000));
            JSONObject content = item.optJSONObject("content");
            msg.setMsgContent(content == null ? "{}" : content.toString());
            store(msg);
        }
    }

    private static ChatMsg newMessage(int type) {
        switch (type) {
            case 1: return new ImageMsg();
            case 2: return new AudioMsg();
            case 8: return new SignleGraphicTextMsg();
            case 9: return new MultiGraphicTextMsg();
            case 12: return new TempletMsg();
            case 16: return new RedPackMsg();
            case 21: return new SmartMsg();
            case 29: return new GoodsMsg();
            case 33: return new DuPaEvaluationMsg();
            case 2010: return new RedNotifyMsg();
            case 2011: return new SchemaMsg();
            case 10000: return new UnSupportedMsg();
            default: return type >= 2000 && type < 3000 ? new ChatMsg(type) { } : new TextMsg();
        }
    }

    private void store(ChatMsg msg) {
        msg.setMsgId(++mLastMsgId);
        messages.add(msg);
    }

    private List<ChatMsg> conversation(int category, long contacter) {
        List<ChatMsg> list = new ArrayList<ChatMsg>();
        for (ChatMsg msg : messages) {
            if (msg.getCategory() == category && msg.getContacter() == contacter) {
                list.add(msg);
            }
        }
        return list;
    }

    private static String key(int category, long contacter) {
        return category + ":" + contacter;
    }

    public long getUK() {
        return Long.getLong("host.uk", 0L);
    }

    public int getIMSDKEnv() {
        return Integer.getInteger("host.imsdk.env", 0);
    }

    /** The host's activity under the plug-in's screen: this host has none. */
    public Activity getPenultimateActivity() {
        return null;
    }

    public synchronized void saveMessage(ChatMsg msg) {
        store(msg);
    }

    public synchronized void sendMessage(ChatMsg msg, IMPluginManager.IPluginSendMessageListener listener) {
        msg.setFromUser(getUK());
        msg.setMsgTime(System.currentTimeMillis() / 1000);
        msg.setStatus(ChatMsg.STATUS_SENT);
        store(msg);
        listener.onSendMessageResult(0, msg);
    }

    /**
     * Answers upload URLs for the file at path from the local UploadServer: put_url takes one PUT,
     * get_url and thumb_url serve it back. ext names the object's extension; the other values are
     * not used here.
     */
    public void genBosObjectUrl(String path, String contentType, String ext, int from, int width, int height,
            IMPluginManager.IPluginGenBosObjectUrlListener listener) {
        try {
            String[] urls = UploadServer.issue(ext);
            Map<String, String> params = new HashMap<String, String>();
            params.put("put_url", urls[0]);
            params.put("get_url", urls[1]);
            params.put("thumb_url", urls[1]);
            listener.onGenBosObjectUrlListener(0, "", "", String.valueOf(System.currentTimeMillis() / 1000), params);
        } catch (java.io.IOException e) {
            listener.onGenBosObjectUrlListener(-1, e.getMessage(), null, null, null);
        }
    }

    /**
     * Stands in for the host's voice transcoding: answers the recorded file at path in base64 as it
     * is (no codec here), or an error when the file can't be read or is empty. The other values are
     * not used here.
     */
    public void audioTrans(String path, String contentType, String ext, int from,
            IMPluginManager.IPluginBIMValueCallBack<String> callBack) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            if (data.length == 0) {
                callBack.onResult(-1, "empty recording", null);
                return;
            }
            callBack.onResult(0, "", java.util.Base64.getEncoder().encodeToString(data));
        } catch (java.io.IOException e) {
            callBack.onResult(-1, e.getMessage(), null);
        }
    }

    /** The count messages before lastMsg (the newest when it is null), oldest first; state 0. */
    public synchronized Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(int category, long contacter,
            int count, ChatMsg lastMsg) {
        List<ChatMsg> list = conversation(category, contacter);
        int end = list.size();
        if (lastMsg != null) {
            end = 0;
            while (end < list.size() && list.get(end).getMsgId() < lastMsg.getMsgId()) {
                end++;
            }
        }
        int begin = Math.max(0, end - Math.abs(count));
        return new Pair<Integer, ArrayList<ChatMsg>>(0, new ArrayList<ChatMsg>(list.subList(begin, end)));
    }

    public synchronized int deleteMsg(ChatMsg msg) {
        return messages.remove(msg) ? 0 : -1;
    }

    public synchronized long deleteMsgs(int category, long contacter, boolean status) {
        List<ChatMsg> list = conversation(category, contacter);
        messages.removeAll(list);
        return list.size();
    }

    public synchronized int markMsgClicked(ChatMsg msg) {
        msg.markClicked(null);
        return 0;
    }

    public synchronized int saveAsDraftMsg(ChatMsg msg) {
        mDrafts.put(key(msg.getCategory(), msg.getContacter()), msg);
        return 0;
    }

    public synchronized ChatMsg getDraftMsg(int category, long contacter) {
        return mDrafts.get(key(category, contacter));
    }

    public synchronized int deleteDraftMsg(int category, long contacter) {
        return mDrafts.remove(key(category, contacter)) != null ? 0 : -1;
    }

    public synchronized ChatUser getChatUser(long uk) {
        return mUsers.get(uk);
    }

    /** The users of the ids that the stand-in holds; code -1 when it holds none of them. */
    public synchronized void getUsersProfiles(ArrayList<Long> uids, boolean syncServer,
            IMPluginManager.IPluginGetUsersProfileBatchListener listener) {
        ArrayList<ChatUser> list = new ArrayList<ChatUser>();
        for (Long uid : uids) {
            if (mUsers.containsKey(uid)) {
                list.add(mUsers.get(uid));
            }
        }
        listener.onGetUsersProfileBatchResult(list.isEmpty() ? -1 : 0, "", uids, list);
    }

    public synchronized void getGroupInfo(ArrayList<String> groupIds,
            IMPluginManager.IPluginBIMValueCallBack<ArrayList<GroupInfo>> callBack) {
        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
        for (String id : groupIds) {
            if (mGroups.containsKey(id)) {
                list.add(mGroups.get(id));
            }
        }
        callBack.onResult(list.isEmpty() ? -1 : 0, "", list);
    }

    public synchronized void getAllGroupMember(String groupId,
            IMPluginManager.IPluginBIMValueCallBack<ArrayList<GroupMember>> callBack) {
        List<GroupMember> members = mMembers.get(groupId);
        callBack.onResult(members == null ? -1 : 0, "",
                members == null ? new ArrayList<GroupMember>() : new ArrayList<GroupMember>(members));
    }

    public synchronized String getMemberNickName(String groupId, long uk) {
        List<GroupMember> members = mMembers.get(groupId);
        for (Iterator<GroupMember> it = members == null ? null : members.iterator(); it != null && it.hasNext();) {
            GroupMember member = it.next();
            if (member.getUk() == uk) {
                return member.getNickName();
            }
        }
        return null;
    }

    /** A copy of the account's info (as the host reads it afresh each time), or null. */
    public synchronized PaInfo getPaInfo(Context context, long paid) {
        PaInfo paInfo = mPaInfos.get(paid);
        try {
            return paInfo == null ? null : new PaInfo(paInfo.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getPaInfo(long paid, IMPluginManager.IPluginGetPaInfoListener listener) {
        PaInfo paInfo = getPaInfo(null, paid);
        listener.onGetPaInfoListener(paInfo == null ? -1 : 0, paInfo);
    }

    public synchronized void setPaMarkTop(long paid, int mark, IMPluginManager.IPluginSetMarkTopListener listener) {
        PaInfo paInfo = mPaInfos.get(paid);
        if (paInfo != null) {
            paInfo.setMarkTop(mark);
        }
        listener.onResult(paInfo == null ? -1 : 0, "", mark, paid);
    }

    public synchronized void setShield(long paid, int type, int shield, IMPluginManager.IPluginSetShieldListener listener) {
        PaInfo paInfo = mPaInfos.get(paid);
        if (paInfo != null) {
            paInfo.setShield(shield);
        }
        listener.onResult(paInfo == null ? -1 : 0, "", shield, paid);
    }

    /** The account with this paid, else the one whose third_ext names it as third_id, or null. */
    private PaInfo findPa(long id) {
        if (mPaInfos.containsKey(id)) {
            return mPaInfos.get(id);
        }
        for (PaInfo paInfo : mPaInfos.values()) {
            JSONObject ext = null;
            try {
                ext = new JSONObject(paInfo.getThirdExt());
            } catch (JSONException e) {
                continue;
            }
            if (String.valueOf(id).equals(ext.optString("third_id"))) {
                return paInfo;
            }
        }
        return null;
    }

    /**
     * Sets the account's subscribe state to isSubscribe (1 subscribed, 0 not); from 2 (the
     * notification switch) sets its message notifications on (1) or off (0) instead.
     */
    public synchronized void updateSubscribe(long paid, int isSubscribe, int from) {
        PaInfo paInfo = findPa(paid);
        if (paInfo == null) {
            return;
        }
        if (from == 2) {
            paInfo.setMsgNotify(isSubscribe == 1);
        } else {
            paInfo.setSubscribe(isSubscribe);
        }
    }

    public boolean isCuidLogin(Context context) {
        return false;
    }

    /** The smart account's local mark-top switch. */
    public synchronized boolean getServiceSwitchState() {
        return mServiceSwitchState;
    }

    public synchronized void setServiceSwitchState(boolean state) {
        mServiceSwitchState = state;
    }

    /** Media mark-top state of account pauid: status 1 when it is pinned, 2 when not. */
    public synchronized void mediaGetContactorSetting(Context context, long contactor, int contactorType, long pauid,
            String thirdId, int setting, IMPluginManager.IPluginMediaContactorSettingListener listener) {
        PaInfo paInfo = findPa(pauid);
        if (paInfo == null) {
            listener.onMediaContactorSettingResult(-1, "unknown contactor", 0);
            return;
        }
        listener.onMediaContactorSettingResult(0, "", paInfo.getMarkTop() == 1 ? 1 : 2);
    }

    /** Media mark-top of account pauid: operation 2 pins it, 1 unpins it; answers the operation. */
    public synchronized void mediaContactorSetting(Context context, long contactor, int contactorType, long pauid,
            String thirdId, int operation, IMPluginManager.IPluginMediaContactorSettingListener listener) {
        PaInfo paInfo = findPa(pauid);
        if (paInfo == null) {
            listener.onMediaContactorSettingResult(-1, "unknown contactor", operation);
            return;
        }
        paInfo.setMarkTop(operation == 2 ? 1 : 0);
        listener.onMediaContactorSettingResult(0, "", operation);
    }

    /** Deletes account pauid's messages up to maxMsgId. */
    public synchronized void mediaDeleteAllChatMsg(Context context, long contactor, int contactorType, long pauid,
            String thirdId, long maxMsgId, IMPluginManager.IPluginMediaDeleteChatMsgListener listener) {
        for (ChatMsg msg : conversation(0, pauid)) {
            if (msg.getMsgId() <= maxMsgId) {
                messages.remove(msg);
            }
        }
        listener.onMediaDeleteChatMsgResult(0, "");
    }
}
