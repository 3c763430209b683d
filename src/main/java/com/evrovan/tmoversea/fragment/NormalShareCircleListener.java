package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares the news page to WeChat Moments.
 */
class NormalShareCircleListener extends NormalShareWeixinListener {

    NormalShareCircleListener(BasePageFragment fragment, IWXAPI wxApi, String title, String description, String url, AlertDialog dialog) {
        super(fragment, wxApi, title, description, url, dialog);
    }

    @Override
    int scene() {
        return 1;
    }
}
