/*
 * Stand-in (stubs/): extra sign-in data for providers that sign in outside the SDK.
 */
package com.evrovan.passportsdk.entity;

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
