package com.evrovan.tmoversea.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the QQ login's pages: when the login redirects with its authorization "code", the code
 * goes back to the bind page instead of loading the redirect.
 */
class QQWebViewClient extends WebViewClient {
    final QQWebLoginActivity activity;

    QQWebViewClient(QQWebLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String code = uri.isHierarchical() ? uri.getQueryParameter("code") : null;
        if (code == null || code.length() == 0) {
            return false;
        }
        activity.authCode = code;
        activity.finished = true;
        return activity.finishWithCode();
    }
}
