package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The passport SDK's stored settings: the service config LoginManagerFactory.saveConfig writes
 * (server URLs, report sizes, log switches) and the time of the last config fetch.
 */
public class PassportPrefs {
    private static final String PREFS_NAME = "passport_prefs";
    private static PassportPrefs instance;

    private final SharedPreferences prefs;

    private PassportPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PassportPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PassportPrefs(context);
        }
        return instance;
    }

    /** Milliseconds since the epoch, as a string; "0" when the config was never fetched. */
    public String getLastConfigTime() {
        return prefs.getString("lastConfigTime", "0");
    }

    public void setConnectSSOLoginUrl(String value) {
        prefs.edit().putString("connectSSOLoginUrl", value).apply();
    }

    public void setStatReportUrl(String value) {
        prefs.edit().putString("statReportUrl", value).apply();
    }

    public void setStatReportSizeWifi(String value) {
        prefs.edit().putString("statReportSizeWifi", value).apply();
    }

    public void setStatReportSizeMobile(String value) {
        prefs.edit().putString("statReportSizeMobile", value).apply();
    }

    public void setStatReportTimeSpace(String value) {
        prefs.edit().putString("statReportTimeSpace", value).apply();
    }

    public void setHttpRetryTimes(String value) {
        prefs.edit().putString("httpRetryTimes", value).apply();
    }

    public void setHttpReadTimeout(String value) {
        prefs.edit().putString("httpReadTimeout", value).apply();
    }

    public void setSsoCheckAppUrl(String value) {
        prefs.edit().putString("ssoCheckAppUrl", value).apply();
    }

    public void setSsoSwapSgidUrl(String value) {
        prefs.edit().putString("ssoSwapSgidUrl", value).apply();
    }

    public void setSinaSSOLoginUrl(String value) {
        prefs.edit().putString("sinaSSOLoginUrl", value).apply();
    }

    public void setQqSSOLoginUrl(String value) {
        prefs.edit().putString("qqSSOLoginUrl", value).apply();
    }

    public void setWxSSOLoginUrl(String value) {
        prefs.edit().putString("wxSSOLoginUrl", value).apply();
    }

    public void setGetSmsCodeUrl(String value) {
        prefs.edit().putString("getSmsCodeUrl", value).apply();
    }

    public void setGetLoginCaptchaUrl(String value) {
        prefs.edit().putString("getLoginCaptchaUrl", value).apply();
    }

    public void setLogoutUrl(String value) {
        prefs.edit().putString("logoutUrl", value).apply();
    }

    public void setRegistUrl(String value) {
        prefs.edit().putString("registUrl", value).apply();
    }

    public void setFindPswUrl(String value) {
        prefs.edit().putString("findPswUrl", value).apply();
    }

    public void setWapLoginUrl(String value) {
        prefs.edit().putString("wapLoginUrl", value).apply();
    }

    public void setGetUserInfoUrl(String value) {
        prefs.edit().putString("getUserInfoUrl", value).apply();
    }

    public void setConnectWapLoginUrl(String value) {
        prefs.edit().putString("connectWapLoginUrl", value).apply();
    }

    public void setDebugLog(boolean value) {
        prefs.edit().putBoolean("debugLog", value).apply();
    }

    public void setExceptionLog(boolean value) {
        prefs.edit().putBoolean("exceptionLog", value).apply();
    }

    public void setErrorLog(boolean value) {
        prefs.edit().putBoolean("errorLog", value).apply();
    }

    public void setNetFlowStatistics(boolean value) {
        prefs.edit().putBoolean("netFlowStatistics", value).apply();
    }

    public void setInterfaceStatistics(boolean value) {
        prefs.edit().putBoolean("interfaceStatistics", value).apply();
    }

    public void setProductStatistics(boolean value) {
        prefs.edit().putBoolean("productStatistics", value).apply();
    }
}
