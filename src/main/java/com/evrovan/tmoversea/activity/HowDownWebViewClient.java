package com.evrovan.tmoversea.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The store page's links: web pages load in the page, the app's own timo:// links are kept as the
 * page's current place (back acts on it), and any other scheme (a payment app) is handed to the
 * app that opens it.
 */
class HowDownWebViewClient extends WebViewClient {

    final HowDownAppActivity activity;

    HowDownWebViewClient(HowDownAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (url.startsWith("timo://")) {
            activity.currentScheme = url;
            return true;
        }
        try {
            activity.payPending = true;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            activity.payPending = false;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loading = false;
    }
}
