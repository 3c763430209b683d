/*
 * Serves as the process-wide entry point of the passport SDK. A single instance is created once
 * with the application context, and only after the SDK is initialized and the service is declared;
 * it fetches a remote service config when it is built and again whenever online mode changes.
 * Callers then get provider-specific login managers or an SSO manager, each built from the client
 * id and secret in a UserEntity that is also kept in a shared static field. Activity results are
 * routed by request code to the QQ, Weibo or registration handlers, and saveConfig copies a config
 * JSON object into PassportPrefs.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.prefs.PassportPrefs;
import com.evrovan.passportsdk.service.PassportService;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.plus.SogouPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 初始化SDK之后，调用该类生产和其他高速管理类
 *
 */
public class LoginManagerFactory {

    /**
     * Selects which manager createLoginManager builds; createSSOManager accepts a value but does
     * not branch on it.
     */
    public enum ProviderType {
        SOGOU, QQ, QQWAP, WEIBO, RENREN, BAIDU, WECHAT, HUAWEI, MI, SOGOUWEB, FACEBOOK
    }

    /**
     * 默认请求Service Config的间隔
     */
    public final static int ONE_DAY = 1 * 3600 * 24 * 1000;

    /**
     * Set by getInstance and never cleared, so every later caller shares the instance built from
     * the first context.
     */
    private static LoginManagerFactory instance = null;

    /**
     * Application context taken from the constructor argument, so the singleton does not hold the
     * activity that first requested it; every manager is created with this context.
     */
    Context appContext;

    /**
     * Overwritten by every createLoginManager and createSSOManager call, so it holds the entity
     * from the most recent call, whatever the provider.
     */
    public static UserEntity userEntity;

    private LoginManagerFactory(Context context) {
        this.appContext = context.getApplicationContext();
        // Runs during construction, so the config request can start on the first getInstance call.
        fetchConfig();
    }

    /**
     * 按参数插入顺序拼接各参数值，再取MD5作为签名
     */
    private String signParams(HashMap<String, String> params) {
        // Values are joined in the map's iteration order, which is insertion order only for a
        // LinkedHashMap; for a plain HashMap the order, and so the signature, is unspecified. Keys
        // are left out, e.g. {a=1, b=2} signs the string "12".
        Set<String> keys = params.keySet();
        ArrayList<String> keyArray = new ArrayList<String>(keys);
        StringBuilder tempBuilder = new StringBuilder();
        int size = keyArray.size();
        for (int i = 0; i < size; i++) {
            tempBuilder.append(params.get(keyArray.get(i)));
        }
        return CommonUtil.String2MD5(tempBuilder.toString());
    }
    private void fetchConfig() {
        // This call comes before PASSPORT_URL_DYNASTIC_CONFIG is read below, so any change it
        // makes to that field is used by the request.
        PassportInternalConstant.refConfigUrl(appContext);
        // The one-day throttle applies only when online and not in debug; in any other mode the
        // config is requested on every call.
        boolean onlineRelease = PassportInternalConstant.PUBLIC_ONLINE && !PassportInternalConstant.DEBUG;
        if (onlineRelease) {
            //线上模式（非debug）下，距上次获取不足一天则不再获取service config
            String lastTimeStr = PassportPrefs.getInstance(appContext).getLastConfigTime();
            // The stored time must parse as a long; a null or non-numeric value makes parseLong
            // throw out of the constructor or setOnline.
            long lastTime = Long.parseLong(lastTimeStr);
            // ONE_DAY is 1*3600*24*1000 = 86,400,000 ms; e.g. a stored time of 1,000 is stale once
            // the clock passes 86,401,000, and a stored 0 means a fetch on any current clock.
            boolean needFetch = lastTime + ONE_DAY < System.currentTimeMillis();
            if (!needFetch) {
                return;
            }
        }

        PassportHttpRequest request = new PassportHttpRequest(appContext, PassportInternalConstant.PASSPORT_URL_DYNASTIC_CONFIG, 11, 0, new PassportHttpRequest.RequestCallback() {

            @Override
            public void onSuccess(int method, String url, JSONObject result) {

            }

            @Override
            public void onFailure(int method, JSONObject result) {

            }
        });


        // The anonymous LinkedHashMap subclass fills itself in its instance initializer, so the
        // put order here is the order signParams joins the values in.
        request.setParams(new LinkedHashMap<String, String>() {
            {
                put("udid", MobileUtil.getInstanceId(appContext));
                put("client_id", "YOUR_CLIENT_ID");
                put("server_secret", "YOUR_SERVER_SECRET");
                // ct is the current time in milliseconds, so both the parameters and the signature
                // differ from request to request.
                put("ct", String.valueOf(System.currentTimeMillis()));
                // signParams(this) runs before "code" is put, so the signature covers only udid,
                // client_id, server_secret and ct, in that order.
                put("code", signParams(this));
            }
        });
        request.execute();
    }

    /**
     * A null context or JSON writes nothing. Missing string keys default to empty and missing
     * flags to false; numeric settings default to the literal shown and are stored as decimal
     * strings, e.g. an absent statReportSizeWifi becomes "1024".
     */
    final void saveConfig(Context context, JSONObject json) {
        if (context == null || json == null) {
            return;
        }
        PassportPrefs prefs = PassportPrefs.getInstance(context);
        prefs.setConnectSSOLoginUrl(json.optString("connectSSOLoginUrl", ""));
        prefs.setConnectWapLoginUrl(json.optString("connectWapLoginUrl", ""));
        prefs.setStatReportUrl(json.optString("statReportUrl", ""));
        prefs.setStatReportSizeWifi(String.valueOf(json.optInt("statReportSizeWifi", 1024)));
        prefs.setStatReportSizeMobile(String.valueOf(json.optInt("statReportSizeMobile", 100)));
        prefs.setStatReportTimeSpace(String.valueOf(json.optInt("statReportTimeSpace", 120)));
        prefs.setHttpRetryTimes(String.valueOf(json.optInt("httpRetryTimes", 3)));
        prefs.setHttpReadTimeout(String.valueOf(json.optInt("httpReadTimeout", 10)));
        prefs.setSsoCheckAppUrl(json.optString("ssoCheckAppUrl", ""));
        prefs.setSsoSwapSgidUrl(json.optString("ssoSwapSgidUrl", ""));
        prefs.setSinaSSOLoginUrl(json.optString("sinaSSOLoginUrl", ""));
        prefs.setQqSSOLoginUrl(json.optString("qqSSOLoginUrl", ""));
        prefs.setWxSSOLoginUrl(json.optString("wxSSOLoginUrl", ""));
        prefs.setGetSmsCodeUrl(json.optString("getSmsCodeUrl", ""));
        prefs.setGetLoginCaptchaUrl(json.optString("getloginCaptchaUrl", ""));
        prefs.setLogoutUrl(json.optString("logoutUrl", ""));
        prefs.setRegistUrl(json.optString("registUrl", ""));
        prefs.setFindPswUrl(json.optString("findPswUrl", ""));
        prefs.setWapLoginUrl(json.optString("wapLoginUrl", ""));
        prefs.setGetUserInfoUrl(json.optString("getUserInfoUrl", ""));
        prefs.setDebugLog(json.optBoolean("isDebugLog", false));
        prefs.setExceptionLog(json.optBoolean("isExceptionLog", false));
        prefs.setErrorLog(json.optBoolean("isErrorLog", false));
        prefs.setNetFlowStatistics(json.optBoolean("isNetFlowStatistics", false));
        prefs.setInterfaceStatistics(json.optBoolean("isInterfaceStatistics", false));
        prefs.setProductStatistics(json.optBoolean("isProductStatistics", false));
    }

    public static synchronized LoginManagerFactory getInstance(Context context) {
        // Both checks run on every call, even after the instance exists, and throw instead of
        // returning; being synchronized, the method never lets two threads build two instances.
        if (!SogouPlus.hasInitialized()) {
            throw new RuntimeException("passport sdk not initialized yet");
        }
        /**
         * 判断服务是否被配置
         */
        boolean isService = CommonUtil.checkPassportServiceConfig(context);
        if (!isService) throw new RuntimeException("Unable to find " +
                PassportService.class.getSimpleName() +
                ", have you declared this service in your AndroidManifest.xml?");
        if (instance == null) {
            // Only the first context is kept; on later calls the argument is used for the service
            // check alone.
            instance = new LoginManagerFactory(context);
        }
        return instance;
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data,
                                            IResponseUIListener listener) {
        // Code 60000 goes to QQ, 60010 to Weibo (which is not given the request code) and 5000 to
        // registration; any other code is ignored and the listener is not called.
        if (requestCode == 60000) {
            QQLoginManager.onActivityResultData(requestCode, resultCode,
                    data, listener);
        } else if (requestCode == 60010) {
            WeiboLoginManager.onActivityResultData(resultCode,
                    data, listener);
        } else if (requestCode == 5000) {
            RegistManager.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    /**
     * create different login manager,sogou\qq\weibo...
     *
     * @param context#           环境
     * @param userEntity#        一些配置参数
     * @param type#              provider类型
     */
    public ILoginManager createLoginManager(final Context context,
                                            final UserEntity userEntity, final ProviderType type) {
        // Stays null and is returned as null when type matches no branch, including a null type.
        ILoginManager loginManager = null;
        // The context parameter is used only for this debug sync; every manager below is built
        // with appContext.
        ConfigUtils.syncIsDebug(context);
        // The branch picks what is checked: the entity itself when it is null, otherwise its
        // client id and secret.
        if (userEntity == null) {
            ConfigUtils.checkArgs("[createLoginManager] entity",
                    userEntity);
        }
        else {
            ConfigUtils.checkArgs("[createLoginManager] clientId clientSecret",
                    userEntity.getClientId(), userEntity.getClientSecret());
        }

        // Published before the provider branch, so the shared field changes even if building the
        // manager then fails.
        LoginManagerFactory.userEntity = userEntity;

        String cid = userEntity.getClientId();
        String secret = userEntity.getClientSecret();

        if (type == ProviderType.SOGOU) {
            loginManager = SogouLoginManager.getInstance(appContext, cid, secret);
        } else if (type == ProviderType.QQ) {
            loginManager = QQLoginManager.getInstance(appContext,
                    userEntity.getQqMobileAppId(), cid,
                    secret);
        } else if (type == ProviderType.QQWAP) {
            loginManager = QQWapLoginManager.getInstance(appContext,
                    userEntity.getQqWapAppId(), cid,
                    secret);
        } else if (type == ProviderType.WEIBO) {
            loginManager = WeiboLoginManager.getInstance(appContext,
                    userEntity.getWeiboMobileAppId(),
                    userEntity.getWeiboRedirectUrl(), cid,
                    secret);
        } else if (type == ProviderType.RENREN) {
            // Renren and Baidu are passed null where the other providers get an app id.
            loginManager = RenrenLoginManager.getInstance(appContext,
                    null, cid, secret);
        } else if (type == ProviderType.BAIDU) {
            loginManager = BaiduLoginManager.getInstance(appContext, null,
                    cid, secret);
        } else if (type == ProviderType.WECHAT) {
            loginManager = WeChatLoginManager.getInstance(appContext,
                    userEntity.getWeChatMobileAppId(),
                    userEntity.getWeChatWapAppId()
                    , cid, secret);
        } else if (type == ProviderType.HUAWEI) {
            // Huawei alone takes its app id, uid and access token from the extra entity, which
            // must be present.
            BaseExtraEntity be = userEntity.getExtraEntity();
            if (be == null) {
                ConfigUtils.checkArgs("[get huaWei manager]", be);
            }
            else {
                ConfigUtils.checkArgs("[get huaWei manager] uid, accessToken, mobileAppId", be.getUid(), be.getAccessToken(), be.getMobileAppId());
            }
            loginManager = HuaweiLoginManager.getInstance(appContext,
                    be.getMobileAppId(), cid, secret, be);
        } else if (type == ProviderType.MI) {
            loginManager = MILoginManager.getInstance(appContext,
                    userEntity.getMiMobileAppId(),
                    userEntity.getMiMobileSecret(),
                    userEntity.getMiRedirectUrl(), cid, secret);
        } else if (type == ProviderType.SOGOUWEB) {
            loginManager = SogouWebLoginManager.getInstance(appContext, cid, secret);
        } else if (type == ProviderType.FACEBOOK) {
            loginManager = FacebookLoginManager.getInstance(appContext, cid, secret, userEntity.getFbMobileAppId());
        }
        return loginManager;
    }

    /**
     * create SSOManager
     *
     * @param context             上下文
     * @param userEntity          SSO配置参数
     * @param type                SSO provider 类型
     */
    public SSOManager createSSOManager(final Context context,
                                       final UserEntity userEntity, final ProviderType type) {
        // Follows the same debug sync, argument checks and shared-entity update as
        // createLoginManager.
        ConfigUtils.syncIsDebug(context);
        if (userEntity == null) {
            ConfigUtils.checkArgs("[createSSOManager] entity",
                    userEntity);
        }
        else {
            ConfigUtils.checkArgs("[createSSOManager] clientId, clientSecret",
                    userEntity.getClientId(), userEntity.getClientSecret());
        }
        LoginManagerFactory.userEntity = userEntity;

        String cid = userEntity.getClientId();
        String secret = userEntity.getClientSecret();

        // The type is not consulted; every call returns SSOManager.getInstance for the entity's
        // client id and secret.
        final SSOManager ssoManager = SSOManager
                .getInstance(appContext, cid, secret);
        return ssoManager;
    }

    public static String getUserId(Context context) {
        // Static, so it works without the factory instance; it reads the current user held by
        // SessionStore for the given context.
        return SessionStore.getInstance(context).getCurrentUser().getUserId();
    }


    public void setOnline(boolean isOnline) {
        // The global flag is set before the refetch, so the new mode decides whether the one-day
        // throttle applies to this fetch.
        PassportInternalConstant.PUBLIC_ONLINE = isOnline;
        fetchConfig();
    }


}
