package com.evrovan.tmoversea.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The loading view of the text page goes once the body has been laid out.
 */
class NewsWebViewClient extends WebViewClient {
    final NewsDetailsNormalFragment fragment;

    NewsWebViewClient(NewsDetailsNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.loadingView.setVisibility(View.GONE);
    }
}
