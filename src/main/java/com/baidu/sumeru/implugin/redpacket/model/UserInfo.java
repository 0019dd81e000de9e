/*
 * Parses one person's JSON object text into name, bduid, bduss, cuid and avatar, reading each key
 * in its own try so a bad key leaves only its field at the default. RedPackageDetail builds its
 * sender this way.
 */
package com.baidu.sumeru.implugin.redpacket.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * @description 红包人员列表数据 user model
 */
public class UserInfo {
    private String name;
    private long bduid;
    private String bduss;
    private String cuid;
    private String avatar;

    /**
     * A null or empty string returns at once, leaving all strings null and bduid 0.
     */
    public UserInfo(String jStr) {
        if (TextUtils.isEmpty(jStr)) {
            return;
        }
        try {
            JSONObject jsonInfo = new JSONObject(jStr);
            try {
                setName(jsonInfo.getString("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setBduid(jsonInfo.getLong("bduid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Unlike the other keys, failures for bduss and cuid are swallowed without
                // printing a stack trace, so their absence leaves no log output.
                setBduss(jsonInfo.getString("bduss"));
            } catch (Exception e) {
            }
            try {
                setCuid(jsonInfo.getString("cuid"));
            } catch (Exception e) {
            }
            try {
                setAvatar(jsonInfo.getString("avatar"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 when "bduid" was missing or not a number.
     */
    public long getBduid() {
        return this.bduid;
    }

    public void setBduid(long bduid) {
        this.bduid = bduid;
    }

    public String getBduss() {
        return this.bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public String getCuid() {
        return this.cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
