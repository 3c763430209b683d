package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.tmoversea.R;

/**
 * Shows the web page of the "url" extra under the title bar, titled by the page. Back steps back
 * through the page's history first; leaving answers RESULT_OK, which the splash waits for (as
 * result 25) before it routes on.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        setLeftText(getString(R.string.web_back), this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebPageTitleClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            leave();
        }
    }

    @Override
    public void onClick(View v) {
        leave();
    }

    private void leave() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
