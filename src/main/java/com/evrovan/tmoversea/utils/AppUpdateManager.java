/*
 * Lazily created holder for the server config, used to decide whether the installed app needs an
 * update. setConfigInfo must run before needsUpdate, which otherwise answers false.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ConfigInfoBean;

public class AppUpdateManager {
    private static AppUpdateManager instance = null;
    private ConfigInfoBean configInfo = null;
    private boolean hasUpdate = false;

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null)
            instance = new AppUpdateManager();

        return instance;
    }

    /**
     * @return 是否需要更新软件
     */
    public boolean needsUpdate() {
        // No config means no update, and hasUpdate keeps whatever value it had before.
        if (configInfo == null)
            return false;

        int oldVersionCode = AppUtils.getAppVersionCode(AppContextLike.getContext());

        String versionCode = configInfo.androidV.versionCode;
        String manualUpdateCode = configInfo.androidV.manualUpdateCode;

        //强制更新，当前版本必须大于或等于强制更新版本
        int manualUpdateCodeInt = 0;
        if (!AppUtils.isBlank(manualUpdateCode)) {
            manualUpdateCodeInt = Integer.parseInt(manualUpdateCode);
        }

        if (!AppUtils.isBlank(versionCode)) {
            // An update is needed when the installed code is below either number: installed 12
            // with versionCode "12" and manualUpdateCode "13" needs one, while installed 13 does
            // not. Non-numeric codes throw NumberFormatException.
            if (oldVersionCode >= Integer.parseInt(versionCode)
                    && oldVersionCode >= manualUpdateCodeInt) {
                hasUpdate = false;
            } else {
                hasUpdate = true;
            }
        } else {
            // A blank versionCode means no update, even when manualUpdateCode is higher than the
            // installed code.
            hasUpdate = false;
        }

        return hasUpdate;
    }

    public void setConfigInfo(ConfigInfoBean configInfo) {
        this.configInfo = configInfo;
    }

    public ConfigInfoBean getConfigInfo() {
        return configInfo;
    }

    public void clearConfigInfo() {
        if (configInfo != null)
            configInfo = null;
    }

}
