/*
 * Dialog button handler that shares a bitmap to WeChat with scene 2 when the WeChat app is
 * installed, and shows a toast otherwise. The dialog is cancelled in both cases.
 */
package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WeChatMomentsClickListener implements View.OnClickListener {

    final PhotoUrlCache owner;
    final IWXAPI wxApi;
    final Activity activity;
    final Bitmap bitmap;
    final AlertDialog dialog;

    WeChatMomentsClickListener(PhotoUrlCache photoUrlCache, IWXAPI wxApi, Activity activity, Bitmap bitmap, AlertDialog dialog) {
        owner = photoUrlCache;
        this.wxApi = wxApi;
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (wxApi.isWXAppInstalled()) {
            // maxProgress gets the same value that is passed as the scene below.
            AppGlobals.maxProgress = 2;
            owner.shareImageToWeChat(activity, bitmap, wxApi, 2);
        } else {
            // The dialog still closes after this toast.
            Toast.makeText(activity, R.string.string_0000_5829, Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
