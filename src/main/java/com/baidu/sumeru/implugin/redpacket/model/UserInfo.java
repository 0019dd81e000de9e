package com.baidu.sumeru.implugin.redpacket.model;

import android.text.TextUtils;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;
import org.json.JSONObject;

/**
 * @description 红包人员列表数据 user model
 */
public class UserInfo {
    /**
     * Probe flags for this class, using indexes 0 to 29 of the 30 slots requested in $jacocoInit.
     */
    private static transient boolean[] $jacocoData;
    private String name;
    private long bduid;
    private String bduss;
    private String cuid;
    private String avatar;

    /**
     * Parses one user object. Null or empty text, or text that does not parse as a JSON object,
     * leaves all strings null and bduid at 0. A missing key affects only its own field.
     */
    public UserInfo(String jStr) {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        if (TextUtils.isEmpty(jStr)) {
            probes[1] = true;
            probes[19] = true;
            return;
        }
        try {
            probes[2] = true;
            JSONObject jsonInfo = new JSONObject(jStr);
            probes[3] = true;
            try {
                setName(jsonInfo.getString("name"));
                probes[6] = true;
            } catch (Exception e) {
                probes[7] = true;
                e.printStackTrace();
                probes[8] = true;
            }
            try {
                // A missing or non-numeric "bduid" leaves the value at 0.
                setBduid(jsonInfo.getLong("bduid"));
                probes[9] = true;
            } catch (Exception e2) {
                probes[10] = true;
                e2.printStackTrace();
                probes[11] = true;
            }
            try {
                // Failures for "bduss" and "cuid" are swallowed without printing a stack trace,
                // unlike the other keys, so their absence produces no log output.
                setBduss(jsonInfo.getString("bduss"));
                probes[12] = true;
            } catch (Exception e3) {
                probes[13] = true;
            }
            try {
                setCuid(jsonInfo.getString("cuid"));
                probes[14] = true;
            } catch (Exception e4) {
                probes[15] = true;
            }
            try {
                setAvatar(jsonInfo.getString("avatar"));
                probes[16] = true;
            } catch (Exception e5) {
                probes[17] = true;
                e5.printStackTrace();
                probes[18] = true;
            }
        } catch (Exception e6) {
            probes[4] = true;
            e6.printStackTrace();
            probes[5] = true;
            return;
        }
        probes[19] = true;
    }

    public String getName() {
        boolean[] probes = $jacocoInit();
        String value = this.name;
        probes[20] = true;
        return value;
    }

    public void setName(String name) {
        boolean[] probes = $jacocoInit();
        this.name = name;
        probes[21] = true;
    }

    public long getBduid() {
        boolean[] probes = $jacocoInit();
        long value = this.bduid;
        probes[22] = true;
        return value;
    }

    public void setBduid(long bduid) {
        boolean[] probes = $jacocoInit();
        this.bduid = bduid;
        probes[23] = true;
    }

    public String getBduss() {
        boolean[] probes = $jacocoInit();
        String value = this.bduss;
        probes[24] = true;
        return value;
    }

    public void setBduss(String bduss) {
        boolean[] probes = $jacocoInit();
        this.bduss = bduss;
        probes[25] = true;
    }

    public String getCuid() {
        boolean[] probes = $jacocoInit();
        String value = this.cuid;
        probes[26] = true;
        return value;
    }

    public void setCuid(String cuid) {
        boolean[] probes = $jacocoInit();
        this.cuid = cuid;
        probes[27] = true;
    }

    public String getAvatar() {
        boolean[] probes = $jacocoInit();
        String value = this.avatar;
        probes[28] = true;
        return value;
    }

    public void setAvatar(String avatar) {
        boolean[] probes = $jacocoInit();
        this.avatar = avatar;
        probes[29] = true;
    }

    /**
     * Fetches the probe array once and returns the cached copy on later calls.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-8498017477701226893L, "com/baidu/sumeru/implugin/redpacket/model/UserInfo", 30);
        $jacocoData = probes;
        return probes;
    }
}
