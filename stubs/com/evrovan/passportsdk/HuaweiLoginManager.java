// Stand-in for the huawei sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.entity.BaseExtraEntity;

public class HuaweiLoginManager extends ProviderLoginManager {

    private HuaweiLoginManager(Context context) {
        super(context, "huawei");
    }

    public static HuaweiLoginManager getInstance(Context context, String appId, String clientId, String clientSecret, BaseExtraEntity extraEntity) {
        return new HuaweiLoginManager(context);
    }
}
