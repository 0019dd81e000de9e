/*
 * Turns the JSON text of a red packet detail response into plain fields: the constructor parses
 * the text once and fills each field through its setter. Every key is read inside its own try, so
 * a missing or mistyped key leaves only that field at its default (0 or null) while the rest still
 * load. The nested "sender" object and each entry of the "receivers" array are turned back into
 * strings and handed to UserInfo and RecvUserInfo to parse. The getters and setters then expose
 * the values with no further checks.
 */
package com.baidu.sumeru.implugin.redpacket.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 红包详情数据
 */
public class RedPackageDetail {
    private long requestId;
    private int errorCode;
    private String errorMsg;
    private UserInfo sender;
    private List<RecvUserInfo> receivers;
    /**
     * Filled from the JSON key "type"; likewise pckNum comes from "count", pckAmount from "amount"
     * and stat from "state", so these four field names do not match the keys they are read from.
     */
    private int pckType;
    private int pckNum;
    private int pckAmount;
    private String comment;
    private int grabCount;
    private int grabAmount;

    /**
     * Returns the value parsed from "my_grab_amount", or 0 when that key was absent or not an int.
     */
    public int getMyGrabAmount() {
        return this.myGrabAmount;
    }

    public void setMyGrabAmount(int myGrabAmount) {
        this.myGrabAmount = myGrabAmount;
    }

    private int myGrabAmount;
    private long startTime;
    private long endTime;
    private int stat;//红包状态

    /**
     * A null or empty jStr returns at once and leaves every field at its Java default (requestId
     * 0, receivers null and so on), which callers cannot tell apart from a response that really
     * carried zeros.
     */
    public RedPackageDetail(String jStr) {
        if (TextUtils.isEmpty(jStr)) {
            return;
        }
        try {
            JSONObject jsonInfo = new JSONObject(jStr);
            try {
                setRequestId(jsonInfo.getLong("request_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setErrorCode(jsonInfo.getInt("error_code"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setErrorMsg(jsonInfo.getString("error_msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // optJSONObject yields null when "sender" is missing or not an object; the
                // toString call then throws, the catch below absorbs it and sender stays null.
                JSONObject senderObj = jsonInfo.optJSONObject("sender");
                setSender(new UserInfo(senderObj.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray receiverArray = jsonInfo.optJSONArray("receivers");
                // The list is built and stored even when "receivers" is missing or empty, so in
                // that case getReceivers returns an empty list instead of null; for example
                // {"receivers":[]} gives a list of size 0.
                ArrayList<RecvUserInfo> userInfos = new ArrayList<>();
                if (receiverArray != null && receiverArray.length() > 0) {
                    int jsonLen = receiverArray.length();
                    int i = 0;
                    while (i < jsonLen) {
                        // Each element is turned back into text so RecvUserInfo can parse it from
                        // a string; if anything in this block throws, setReceivers is never
                        // reached and receivers stays null.
                        String infoStr = receiverArray.get(i).toString();
                        RecvUserInfo info = new RecvUserInfo(infoStr);
                        userInfos.add(info);
                        i++;
                    }
                }
                setReceivers(userInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setPckType(jsonInfo.getInt("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setPckNum(jsonInfo.getInt("count"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setPckAmount(jsonInfo.getInt("amount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setComment(jsonInfo.getString("comment"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setGrabCount(jsonInfo.getInt("grab_count"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setGrabAmount(jsonInfo.getInt("grab_amount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setMyGrabAmount(jsonInfo.getInt("my_grab_amount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // start_time and end_time are read with getLong, so values beyond the int range
                // still fit.
                setStartTime(jsonInfo.getLong("start_time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setEndTime(jsonInfo.getLong("end_time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setStat(jsonInfo.getInt("state"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // This is reached only when the text itself does not parse, because per-key failures
            // are caught above.
            e.printStackTrace();
        }
    }

    public long getRequestId() {
        return this.requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public UserInfo getSender() {
        return this.sender;
    }

    public void setSender(UserInfo sender) {
        this.sender = sender;
    }

    /**
     * Returns null when parsing never reached setReceivers, as on empty input, so callers should
     * check before iterating.
     */
    public List<RecvUserInfo> getReceivers() {
        return this.receivers;
    }

    public void setReceivers(List<RecvUserInfo> receivers) {
        this.receivers = receivers;
    }

    public int getPckType() {
        return this.pckType;
    }

    public void setPckType(int pckType) {
        this.pckType = pckType;
    }

    public int getPckNum() {
        return this.pckNum;
    }

    public void setPckNum(int pckNum) {
        this.pckNum = pckNum;
    }

    public int getPckAmount() {
        return this.pckAmount;
    }

    public void setPckAmount(int pckAmount) {
        this.pckAmount = pckAmount;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getGrabCount() {
        return this.grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }

    public int getGrabAmount() {
        return this.grabAmount;
    }

    public void setGrabAmount(int grabAmount) {
        this.grabAmount = grabAmount;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStat() {
        return this.stat;
    }

    /**
     * Stores the value unchecked like every setter here; the constructor calls it last, after
     * end_time.
     */
    public void setStat(int stat) {
        this.stat = stat;
    }
}
