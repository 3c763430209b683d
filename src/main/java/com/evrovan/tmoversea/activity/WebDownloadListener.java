package com.evrovan.tmoversea.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on the store page (an app to install) goes to the browser, which downloads it.
 */
class WebDownloadListener implements DownloadListener {

    final HowDownAppActivity activity;

    WebDownloadListener(HowDownAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            com.evrovan.tmoversea.utils.Logger2.error(HowDownAppActivity.TAG, "no app for " + url, e);
        }
    }
}
