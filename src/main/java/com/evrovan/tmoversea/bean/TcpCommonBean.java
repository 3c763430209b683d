package com.evrovan.tmoversea.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of a TCP "common" packet (type 123): subType tells what data holds (10 a Wi-Fi
 * operation, 28 and 29 a call).
 */
public class TcpCommonBean<T> extends BasePageDataBean {

    @SerializedName("sub_type")
    private int subType;

    @SerializedName("data")
    private T data;

    public int getSubType() {
        return subType;
    }

    public T getData() {
        return data;
    }
}
