package com.evrovan.tmoversea.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Puts the store page's title into the title bar, unless the screen was opened with one.
 */
class WebChromeHandler extends WebChromeClient {

    final HowDownAppActivity activity;

    WebChromeHandler(HowDownAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.title == null) {
            activity.setTitleText(title);
        }
    }
}
