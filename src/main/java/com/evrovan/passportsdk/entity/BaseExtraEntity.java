package com.evrovan.passportsdk.entity;

/**
 * Extra sign-in data a provider hands over before the passport login (the HUAWEI provider reads
 * its uid, access token and app id from here).
 */
public class BaseExtraEntity {
    private String uid;
    private String accessToken;
    private String mobileAppId;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobileAppId() {
        return mobileAppId;
    }
}
