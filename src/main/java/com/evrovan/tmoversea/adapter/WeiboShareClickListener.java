/*
 * Handles the Weibo row of the share dialog. It writes 1 to the static AppGlobals.maxProgress,
 * starts WeiboShareActivity with the item's url, title and desc, cancels the dialog, and logs a
 * weibo share from the main source with the gid as text. Unlike the WeChat rows, it makes no
 * install check.
 */
package com.evrovan.tmoversea.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.activity.WeiboShareActivity;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.NewsTracker;
import com.evrovan.tmoversea.utils.ShareChannel;
import com.evrovan.tmoversea.utils.ShareSource;

class WeiboShareClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    final String url;

    final String title;

    final String desc;

    final AlertDialog dialog;

    final long gid;

    WeiboShareClickListener(NewsListAdapter adapter, final String url,
                            final String title, final String desc, AlertDialog dialog, long gid) {
        this.adapter = adapter;
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.dialog = dialog;
        this.gid = gid;
    }

    @Override
    public void onClick(View v) {
        // 1为分享到微博
        AppGlobals.maxProgress = 1;
        Intent intent = new Intent();
        intent.setClass(adapter.context, WeiboShareActivity.class);
        // The type extra reads the global written just above, so it carries 1; from_share is
        // always 1.
        intent.putExtra("type", AppGlobals.maxProgress);
        intent.putExtra("from_share", 1);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        adapter.context.startActivity(intent);
        // The dialog closes after the activity is requested, and the share is logged on every
        // click whether or not sharing completes.
        dialog.cancel();

        // 记录微博分享点击事件event信息
        NewsTracker.getInstance()
                .share(title, url, String.valueOf(gid),
                        ShareChannel.weibo,
                        ShareSource.main);
    }
}
