/*
 * Dialog button handler that shares a bitmap to WeChat with scene 0 when the WeChat app is
 * installed, shows a toast otherwise, and then cancels the dialog either way.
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

/**
 *
 * 点击分享给微信好友的监听器
 */
class WeChatSessionClickListener implements View.OnClickListener {

    final PhotoUrlCache owner;
    final IWXAPI wxApi;
    final Activity activity;
    final Bitmap bitmap;
    final AlertDialog dialog;

    WeChatSessionClickListener(PhotoUrlCache photoUrlCache, IWXAPI wxApi, Activity activity, Bitmap bitmap, AlertDialog dialog) {
        owner = photoUrlCache;
        this.wxApi = wxApi;
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (wxApi.isWXAppInstalled()) {
            // maxProgress matches the scene value 0 passed on the next line.
            AppGlobals.maxProgress = 0;
            owner.shareImageToWeChat(activity, bitmap, wxApi, 0);
        } else {
            // The same toast text as the Moments listener shows when WeChat is missing.
            Toast.makeText(activity, R.string.string_0000_5829, Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
