package com.evrovan.tmoversea.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Puts the title of the page WebActivity shows into its title bar.
 */
class WebPageTitleClient extends WebChromeClient {
    final WebActivity activity;

    WebPageTitleClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(title);
    }
}
