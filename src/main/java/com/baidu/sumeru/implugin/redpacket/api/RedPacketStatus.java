package com.baidu.sumeru.implugin.redpacket.api;

/**
 * The error_code values of the red packet server, plus E_GET_VALUE_ERR for a reply the client
 * could not read. Each has its number (getValue) and a short description (getDesc).
 */
public enum RedPacketStatus {
    GrabSuccess(0, "Success"),
    E_GET_VALUE_ERR(-1, "Could not read the red packet, please try again"),
    E_REDPACKET_BAD_PARAM(1001, "Bad request parameters"),
    E_REDPACKET_BAD_SIGN(1002, "Bad request sign"),
    E_REDPACKET_UNAUTH(1003, "Real-name authentication needed"),
    E_REDPACKET_ACCOUNT_FROZED(1004, "Account frozen"),
    E_REDPACKET_RCS_DENY(1005, "Denied by risk control"),
    E_REDPACKET_NOT_EXIST(1006, "Red packet does not exist"),
    E_REDPACKET_EXPIRED(1007, "Red packet expired"),
    E_REDPACKET_GRABED(1008, "Red packet already received"),
    E_REDPACKET_NO_SUB_REDPACKET(1009, "All red packets are taken"),
    E_REDPACKET_BAD_COUNT_OR_AMOUNT(1010, "Bad count or amount"),
    E_REDPACKET_UNPAYD(1011, "Red packet not paid"),
    E_REDPACKET_INTERNAL_SERVER_ERROR(1012, "Internal server error"),
    E_REDPACKET_SERVER_UNAVAILABLE(1013, "Server unavailable"),
    E_REDPACKET_UNKNOWN(1014, "Unknown error");

    private final int mValue;
    private final String mDesc;

    RedPacketStatus(int value, String desc) {
        mValue = value;
        mDesc = desc;
    }

    public int getValue() {
        return mValue;
    }

    public String getDesc() {
        return mDesc;
    }
}
