package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The gallery page's share as the text page's NormalShareCircleListener does it.
 */
class ImageShareCircleListener extends NormalShareCircleListener {

    ImageShareCircleListener(NewsDetailsImageFragment fragment, IWXAPI wxApi, String title, String description, String url, AlertDialog dialog) {
        super(fragment, wxApi, title, description, url, dialog);
    }
}
