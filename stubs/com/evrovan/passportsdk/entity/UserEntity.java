/*
 * Stand-in (stubs/): the app's client settings handed to the passport SDK's factory. The app
 * sets the client and the WeChat and Facebook app ids; the other providers' ids stay unset.
 */
package com.evrovan.passportsdk.entity;

public class UserEntity {
    private String clientId;
    private String clientSecret;
    private String weChatMobileAppId;
    private String weChatWapAppId;
    private String facebookMobileAppId;
    private String qqMobileAppId;
    private String qqWapAppId;
    private String weiboMobileAppId;
    private String weiboRedirectUrl;
    private String miMobileAppId;
    private String miMobileSecret;
    private String miRedirectUrl;
    private BaseExtraEntity extraEntity;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getWeChatMobileAppId() {
        return weChatMobileAppId;
    }

    public void setWeChatMobileAppId(String weChatMobileAppId) {
        this.weChatMobileAppId = weChatMobileAppId;
    }

    public String getWeChatWapAppId() {
        return weChatWapAppId;
    }

    public void setWeChatWapAppId(String weChatWapAppId) {
        this.weChatWapAppId = weChatWapAppId;
    }

    public String getFbMobileAppId() {
        return facebookMobileAppId;
    }

    public void setFacebookMobileAppId(String facebookMobileAppId) {
        this.facebookMobileAppId = facebookMobileAppId;
    }

    public String getQqMobileAppId() {
        return qqMobileAppId;
    }

    public String getQqWapAppId() {
        return qqWapAppId;
    }

    public String getWeiboMobileAppId() {
        return weiboMobileAppId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public String getMiMobileAppId() {
        return miMobileAppId;
    }

    public String getMiMobileSecret() {
        return miMobileSecret;
    }

    public String getMiRedirectUrl() {
        return miRedirectUrl;
    }

    public BaseExtraEntity getExtraEntity() {
        return extraEntity;
    }
}
