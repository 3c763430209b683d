package com.evrovan.tmoversea.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The watch's result for a Wi-Fi operation (TCP common subtype 10). opType is the operation
 * (OpType codes); authRes is the verify result, 1 success, 2 wrong password, 3 and 4 not
 * allowed; opRes is the operation's result, 1 success.
 */
public class TcpWifiOprationBean extends BasePageDataBean {

    @SerializedName("baby_id")
    private long babyId;

    @SerializedName("type")
    private int type;

    @SerializedName("op_type")
    private int opType;

    @SerializedName("ssid")
    private String ssid;

    @SerializedName("auth_res")
    private int authRes;

    @SerializedName("op_res")
    private int opRes;

    public long getBabyId() {
        return babyId;
    }

    public int getType() {
        return type;
    }

    public int getOpType() {
        return opType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getAuthRes() {
        return authRes;
    }

    public boolean authIsSuccess() {
        return authRes == 1;
    }

    public boolean opIsSuccess() {
        return opRes == 1;
    }
}
