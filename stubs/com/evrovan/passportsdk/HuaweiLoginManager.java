/*
 * Stand-in (stubs/): the passport SDK's Huawei login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.entity.BaseExtraEntity;

public class HuaweiLoginManager extends AbsentLoginManager {
    private HuaweiLoginManager() {
        super("Huawei");
    }

    public static HuaweiLoginManager getInstance(Context context, String mobileAppId, String clientId, String clientSecret, BaseExtraEntity extraEntity) {
        return new HuaweiLoginManager();
    }
}
