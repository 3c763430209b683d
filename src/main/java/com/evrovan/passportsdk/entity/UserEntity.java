package com.evrovan.passportsdk.entity;

/**
 * The app's passport configuration: its client id and secret and each provider's app ids, handed
 * to LoginManagerFactory.createLoginManager.
 */
public class UserEntity {
    private String clientId;
    private String clientSecret;
    private String qqMobileAppId;
    private String qqWapAppId;
    private String weiboMobileAppId;
    private String weiboRedirectUrl;
    private String weChatMobileAppId;
    private String weChatWapAppId;
    private String miMobileAppId;
    private String miMobileSecret;
    private String miRedirectUrl;
    private String fbMobileAppId;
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

    public String getMiMobileAppId() {
        return miMobileAppId;
    }

    public String getMiMobileSecret() {
        return miMobileSecret;
    }

    public String getMiRedirectUrl() {
        return miRedirectUrl;
    }

    /** The Facebook app id, set by the app as setFacebookMobileAppId. */
    public String getFbMobileAppId() {
        return fbMobileAppId;
    }

    public void setFacebookMobileAppId(String facebookMobileAppId) {
        this.fbMobileAppId = facebookMobileAppId;
    }

    public BaseExtraEntity getExtraEntity() {
        return extraEntity;
    }
}
