/*
 * Handles the WeChat timeline row of the share dialog and differs from the friend row only in its
 * values. It writes 2 to AppGlobals.maxProgress before calling PhotoUrlCache.shareToWx and logs
 * the share under ShareChannel.wxtimeline. Without the WeChat app it only shows the noWxProduct
 * toast.
 */
package com.evrovan.tmoversea.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.NewsTracker;
import com.evrovan.tmoversea.utils.PhotoUrlCache;
import com.evrovan.tmoversea.utils.ShareChannel;
import com.evrovan.tmoversea.utils.ShareSource;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WxTimelineClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    final IWXAPI wxApi;

    final String title;

    final String desc;

    final String url;

    final long gid;

    final AlertDialog dialog;

    WxTimelineClickListener(NewsListAdapter adapter, final IWXAPI wxApi,
                            final String title, final String desc, final String url, long gid,
                            final AlertDialog dialog) {
        this.adapter = adapter;
        this.wxApi = wxApi;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.gid = gid;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        if (wxApi.isWXAppInstalled()) {
            // 2为分享到微信朋友圈
            AppGlobals.maxProgress = 2;
            // shareToWx receives the global rather than a literal, so the 2 written just above is
            // the value it is given.
            PhotoUrlCache.getInstance().shareToWx(
                    adapter.context, wxApi, AppGlobals.maxProgress, title, desc, url);
            // 记录分享微信朋友圈点击事件event信息
            NewsTracker.getInstance()
                    .share(title, url, String.valueOf(gid),
                            ShareChannel.wxtimeline,
                            ShareSource.main);
        } else {
            Toast.makeText(adapter.context, R.string.noWxProduct, Toast.LENGTH_SHORT).show();
        }
        // The dialog is cancelled whether or not sharing began, so a failed install check never
        // leaves it open.
        dialog.cancel();
    }
}
