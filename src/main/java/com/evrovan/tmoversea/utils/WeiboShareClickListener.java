/*
 * Dialog button handler that shares a bitmap to Weibo when the installed Weibo app supports the
 * share API, shows a toast otherwise, and then cancels the dialog. The bitmap reaches the share
 * call through the owner's shareBitmap field, not as an argument.
 */
package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;

/**
 * 
 * 分享到微博的监听器
 */
class WeiboShareClickListener implements View.OnClickListener {

    final PhotoUrlCache owner;
    final IWeiboShareAPI weiboApi;
    final Bitmap bitmap;
    final Activity activity;
    final AlertDialog dialog;

    WeiboShareClickListener(PhotoUrlCache photoUrlCache, IWeiboShareAPI api, Bitmap bitmap, Activity activity, AlertDialog dialog) {
        owner = photoUrlCache;
        weiboApi = api;
        this.bitmap = bitmap;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (weiboApi.isWeiboAppSupportAPI()) {
            // 1 here, against 0 and 2 in the WeChat listeners.
            AppGlobals.maxProgress = 1;
            // Set before shareToWeibo is called, so the field holds this bitmap while that call
            // runs.
            owner.shareBitmap = bitmap;
            // The share text comes from a string resource in the library module's R class.
            owner.shareToWeibo(activity, weiboApi, StringUtils.getString3(com.evrovan.library.base.R.string.string_0013_1382));
        } else {
            Toast.makeText(activity, R.string.string_0000_5828, Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
