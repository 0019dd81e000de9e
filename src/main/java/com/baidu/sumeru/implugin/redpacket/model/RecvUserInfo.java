/*
 * Holds one received red-packet record parsed from a JSON string: the receiver's name, id and
 * avatar, the packet's type and type name, its creation time and amount, a master packet id and a
 * luckiest flag. The constructor parses the string once and stores each value through its setter.
 * The getters and setters then give plain field access, and a caller can overwrite any parsed
 * value afterwards.
 */
package com.baidu.sumeru.implugin.redpacket.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class RecvUserInfo {
    private String mReceiverName;
    private long mReceiverUid;
    private String mReceiverUrl;

    private int mRedPackageType;
    private String mRedPackageName;
    private long mCreateTime;
    private int mAmount;

    private String mMasterRedPacketId;
    private int mIsLuckiest;

    /**
     * A null or empty string skips parsing, so every field keeps its Java default: null for
     * strings and 0 for numbers. Each key is read in its own try block, so a missing or mistyped
     * key leaves only that one field at its default while the later keys are still read. For
     * example, with no "amount" key, mAmount stays 0 but "master_redpacket_id" is still stored.
     */
    public RecvUserInfo(String detailInfoData) {
        if (!TextUtils.isEmpty(detailInfoData)) {
            try {
                // If the string is not valid JSON, the JSONObject constructor throws, and the
                // outer catch swallows it, leaving all fields at their defaults rather than
                // failing the caller.
                JSONObject jsonObject = new JSONObject(detailInfoData);

                try {
                    this.setmReceiverName(jsonObject.getString("target_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmReceiverUid(jsonObject.getLong("target_bduid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmReceiverUrl(jsonObject.getString("target_avatar"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmRedPackageType(jsonObject.getInt("type"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmRedPackageName(jsonObject.getString("type_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmCreateTime(jsonObject.getLong("create_time"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmAmount(jsonObject.getInt("amount"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    this.setmMasterRedPacketId(jsonObject.getString("master_redpacket_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The flag is read as an int, so a JSON boolean here cannot be read as a
                    // number and fails into the catch, leaving mIsLuckiest at 0.
                    this.setmIsLuckiest(jsonObject.getInt("is_best_lucky"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getmReceiverName() {
        return mReceiverName;
    }

    public void setmReceiverName(String mReceiverName) {
        this.mReceiverName = mReceiverName;
    }

    public long getmReceiverUid() {
        return mReceiverUid;
    }

    public void setmReceiverUid(long mReceiverUid) {
        this.mReceiverUid = mReceiverUid;
    }

    public String getmReceiverUrl() {
        return mReceiverUrl;
    }

    public void setmReceiverUrl(String mReceiverUrl) {
        this.mReceiverUrl = mReceiverUrl;
    }

    public int getmRedPackageType() {
        return mRedPackageType;
    }

    public void setmRedPackageType(int mRedPackageType) {
        this.mRedPackageType = mRedPackageType;
    }

    public String getmRedPackageName() {
        return mRedPackageName;
    }

    public void setmRedPackageName(String mRedPackageName) {
        this.mRedPackageName = mRedPackageName;
    }

    public long getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public int getmAmount() {
        return mAmount;
    }

    public void setmAmount(int mAmount) {
        this.mAmount = mAmount;
    }

    public String getmMasterRedPacketId() {
        return mMasterRedPacketId;
    }

    public void setmMasterRedPacketId(String mMasterRedPacketId) {
        this.mMasterRedPacketId = mMasterRedPacketId;
    }

    /**
     * Returns the raw int from "is_best_lucky", or 0 when the key was absent or unreadable.
     */
    public int getmIsLuckiest() {
        return mIsLuckiest;
    }

    public void setmIsLuckiest(int mIsLuckiest) {
        this.mIsLuckiest = mIsLuckiest;
    }
}
