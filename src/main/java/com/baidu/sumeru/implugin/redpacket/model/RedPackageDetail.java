package com.baidu.sumeru.implugin.redpacket.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 红包详情数据
 */
public class RedPackageDetail {
    /**
     * Coverage probe flags shared by every instance. They are filled in lazily by $jacocoInit and
     * indexed 0 to 93, so every probe index must stay below the 94 slots requested there.
     */
    private static transient boolean[] $jacocoData;
    private long requestId;
    private int errorCode;
    private String errorMsg;
    private UserInfo sender;
    private List<RecvUserInfo> receivers;
    private int pckType;
    private int pckNum;
    private int pckAmount;
    private String comment;
    private int grabCount;
    private int grabAmount;

    public int getMyGrabAmount() {
        boolean[] probes = $jacocoInit();
        int value = this.myGrabAmount;
        probes[64] = true;
        return value;
    }

    public void setMyGrabAmount(int myGrabAmount) {
        boolean[] probes = $jacocoInit();
        this.myGrabAmount = myGrabAmount;
        probes[65] = true;
    }

    private int myGrabAmount;
    private long startTime;
    private long endTime;
    private int stat;//红包状态

    /**
     * Builds the detail from server JSON text. A null or empty string, or text that does not parse
     * as a JSON object, leaves every field at its default: zero numbers, null strings, a null
     * sender and null receivers.
     */
    public RedPackageDetail(String jStr) {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        if (TextUtils.isEmpty(jStr)) {
            probes[1] = true;
            probes[63] = true;
            return;
        }
        try {
            probes[2] = true;
            // Each key below is read in its own try block. A missing or mistyped key leaves only
            // that one field at its default, and the remaining keys are still read.
            JSONObject jsonInfo = new JSONObject(jStr);
            probes[3] = true;
            try {
                setRequestId(jsonInfo.getLong("request_id"));
                probes[6] = true;
            } catch (Exception e) {
                probes[7] = true;
                e.printStackTrace();
                probes[8] = true;
            }
            try {
                setErrorCode(jsonInfo.getInt("error_code"));
                probes[9] = true;
            } catch (Exception e2) {
                probes[10] = true;
                e2.printStackTrace();
                probes[11] = true;
            }
            try {
                // getString turns non-string values into text instead of failing, so a number or
                // JSON null arrives in its text form; for example, null becomes "null".
                setErrorMsg(jsonInfo.getString("error_msg"));
                probes[12] = true;
            } catch (Exception e3) {
                probes[13] = true;
                e3.printStackTrace();
                probes[14] = true;
            }
            try {
                // optJSONObject returns null when "sender" is absent or is not an object. The
                // toString call then throws, the exception is caught, and sender stays null.
                JSONObject senderObj = jsonInfo.optJSONObject("sender");
                probes[15] = true;
                // The sender object is turned back into a string and parsed again by UserInfo,
                // which applies its own per-key defaults.
                setSender(new UserInfo(senderObj.toString()));
                probes[16] = true;
            } catch (Exception e4) {
                probes[17] = true;
                e4.printStackTrace();
                probes[18] = true;
            }
            try {
                JSONArray receiverStr = jsonInfo.optJSONArray("receivers");
                probes[19] = true;
                // An absent or empty "receivers" array still yields an empty list, not null.
                ArrayList<RecvUserInfo> userInfos = new ArrayList<>();
                probes[20] = true;
                if (receiverStr == null) {
                    probes[21] = true;
                } else if (receiverStr.length() > 0) {
                    probes[23] = true;
                    int jsonLen = receiverStr.length();
                    int i = 0;
                    probes[24] = true;
                    while (i < jsonLen) {
                        probes[26] = true;
                        // Each element is handed to RecvUserInfo in its string form, and the list
                        // keeps array order.
                        String infoStr = receiverStr.get(i).toString();
                        probes[27] = true;
                        RecvUserInfo info = new RecvUserInfo(infoStr);
                        probes[28] = true;
                        userInfos.add(info);
                        i++;
                        probes[29] = true;
                    }
                    probes[25] = true;
                } else {
                    probes[22] = true;
                }
                // The list is assigned only after the whole loop finishes. If any element throws,
                // receivers stays null rather than holding a partial list.
                setReceivers(userInfos);
                probes[30] = true;
            } catch (Exception e5) {
                probes[31] = true;
                e5.printStackTrace();
                probes[32] = true;
            }
            try {
                // Wire keys differ from field names here: "type", "count" and "amount" feed
                // pckType, pckNum and pckAmount.
                setPckType(jsonInfo.getInt("type"));
                probes[33] = true;
            } catch (Exception e6) {
                probes[34] = true;
                e6.printStackTrace();
                probes[35] = true;
            }
            try {
                // getInt accepts numeric strings and truncates fractional numbers; for example,
                // "3" gives 3 and 2.9 gives 2.
                setPckNum(jsonInfo.getInt("count"));
                probes[36] = true;
            } catch (Exception e7) {
                probes[37] = true;
                e7.printStackTrace();
                probes[38] = true;
            }
            try {
                setPckAmount(jsonInfo.getInt("amount"));
                probes[39] = true;
            } catch (Exception e8) {
                probes[40] = true;
                e8.printStackTrace();
                probes[41] = true;
            }
            try {
                setComment(jsonInfo.getString("comment"));
                probes[42] = true;
            } catch (Exception e9) {
                probes[43] = true;
                e9.printStackTrace();
                probes[44] = true;
            }
            try {
                setGrabCount(jsonInfo.getInt("grab_count"));
                probes[45] = true;
            } catch (Exception e10) {
                probes[46] = true;
                e10.printStackTrace();
                probes[47] = true;
            }
            try {
                setGrabAmount(jsonInfo.getInt("grab_amount"));
                probes[48] = true;
            } catch (Exception e11) {
                probes[49] = true;
                e11.printStackTrace();
                probes[50] = true;
            }
            try {
                setMyGrabAmount(jsonInfo.getInt("my_grab_amount"));
                probes[51] = true;
            } catch (Exception e12) {
                probes[52] = true;
                e12.printStackTrace();
                probes[53] = true;
            }
            try {
                // start_time and end_time are stored as raw longs, with no unit conversion and no
                // check that start precedes end.
                setStartTime(jsonInfo.getLong("start_time"));
                probes[54] = true;
            } catch (Exception e13) {
                probes[55] = true;
                e13.printStackTrace();
                probes[56] = true;
            }
            try {
                setEndTime(jsonInfo.getLong("end_time"));
                probes[57] = true;
            } catch (Exception e14) {
                probes[58] = true;
                e14.printStackTrace();
                probes[59] = true;
            }
            try {
                // The status comes from the key "state", not "stat".
                setStat(jsonInfo.getInt("state"));
                probes[60] = true;
            } catch (Exception e15) {
                probes[61] = true;
                e15.printStackTrace();
                probes[62] = true;
            }
        } catch (Exception e16) {
            // This is reached only when the text itself does not parse, because per-key failures
            // are caught above. The normal-completion probe 63 is therefore left unset.
            probes[4] = true;
            e16.printStackTrace();
            probes[5] = true;
            return;
        }
        probes[63] = true;
    }

    public long getRequestId() {
        boolean[] probes = $jacocoInit();
        long value = this.requestId;
        probes[66] = true;
        return value;
    }

    public void setRequestId(long requestId) {
        boolean[] probes = $jacocoInit();
        this.requestId = requestId;
        probes[67] = true;
    }

    public int getErrorCode() {
        boolean[] probes = $jacocoInit();
        int value = this.errorCode;
        probes[68] = true;
        return value;
    }

    public void setErrorCode(int errorCode) {
        boolean[] probes = $jacocoInit();
        this.errorCode = errorCode;
        probes[69] = true;
    }

    public String getErrorMsg() {
        boolean[] probes = $jacocoInit();
        String value = this.errorMsg;
        probes[70] = true;
        return value;
    }

    public void setErrorMsg(String errorMsg) {
        boolean[] probes = $jacocoInit();
        this.errorMsg = errorMsg;
        probes[71] = true;
    }

    public UserInfo getSender() {
        boolean[] probes = $jacocoInit();
        UserInfo userInfo = this.sender;
        probes[72] = true;
        return userInfo;
    }

    public void setSender(UserInfo sender) {
        boolean[] probes = $jacocoInit();
        this.sender = sender;
        probes[73] = true;
    }

    public List<RecvUserInfo> getReceivers() {
        boolean[] probes = $jacocoInit();
        List<RecvUserInfo> list = this.receivers;
        probes[74] = true;
        return list;
    }

    public void setReceivers(List<RecvUserInfo> receivers) {
        boolean[] probes = $jacocoInit();
        this.receivers = receivers;
        probes[75] = true;
    }

    public int getPckType() {
        boolean[] probes = $jacocoInit();
        int value = this.pckType;
        probes[76] = true;
        return value;
    }

    public void setPckType(int pckType) {
        boolean[] probes = $jacocoInit();
        this.pckType = pckType;
        probes[77] = true;
    }

    public int getPckNum() {
        boolean[] probes = $jacocoInit();
        int value = this.pckNum;
        probes[78] = true;
        return value;
    }

    public void setPckNum(int pckNum) {
        boolean[] probes = $jacocoInit();
        this.pckNum = pckNum;
        probes[79] = true;
    }

    public int getPckAmount() {
        boolean[] probes = $jacocoInit();
        int value = this.pckAmount;
        probes[80] = true;
        return value;
    }

    public void setPckAmount(int pckAmount) {
        boolean[] probes = $jacocoInit();
        this.pckAmount = pckAmount;
        probes[81] = true;
    }

    public String getComment() {
        boolean[] probes = $jacocoInit();
        String value = this.comment;
        probes[82] = true;
        return value;
    }

    public void setComment(String comment) {
        boolean[] probes = $jacocoInit();
        this.comment = comment;
        probes[83] = true;
    }

    public int getGrabCount() {
        boolean[] probes = $jacocoInit();
        int value = this.grabCount;
        probes[84] = true;
        return value;
    }

    public void setGrabCount(int grabCount) {
        boolean[] probes = $jacocoInit();
        this.grabCount = grabCount;
        probes[85] = true;
    }

    public int getGrabAmount() {
        boolean[] probes = $jacocoInit();
        int value = this.grabAmount;
        probes[86] = true;
        return value;
    }

    public void setGrabAmount(int grabAmount) {
        boolean[] probes = $jacocoInit();
        this.grabAmount = grabAmount;
        probes[87] = true;
    }

    public long getStartTime() {
        boolean[] probes = $jacocoInit();
        long value = this.startTime;
        probes[88] = true;
        return value;
    }

    public void setStartTime(long startTime) {
        boolean[] probes = $jacocoInit();
        this.startTime = startTime;
        probes[89] = true;
    }

    public long getEndTime() {
        boolean[] probes = $jacocoInit();
        long value = this.endTime;
        probes[90] = true;
        return value;
    }

    public void setEndTime(long endTime) {
        boolean[] probes = $jacocoInit();
        this.endTime = endTime;
        probes[91] = true;
    }

    public int getStat() {
        boolean[] probes = $jacocoInit();
        int value = this.stat;
        probes[92] = true;
        return value;
    }

    public void setStat(int stat) {
        boolean[] probes = $jacocoInit();
        this.stat = stat;
        probes[93] = true;
    }

    /**
     * Returns the shared probe array. It is fetched from the coverage runtime on the first call
     * and cached in the static field for later calls.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-8355819672754889465L, "com/baidu/sumeru/implugin/redpacket/model/RedPackageDetail", 94);
        $jacocoData = probes;
        return probes;
    }
}
