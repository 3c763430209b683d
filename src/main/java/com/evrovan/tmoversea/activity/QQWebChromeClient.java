package com.evrovan.tmoversea.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the title bar's progress while a QQ login page loads.
 */
class QQWebChromeClient extends WebChromeClient {
    final QQWebLoginActivity activity;

    QQWebChromeClient(QQWebLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgressVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
