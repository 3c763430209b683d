/*
 * Hosts a WebViewSafe that loads the title and URL from its extras, with JavaScript, DOM storage,
 * zoom and cookies turned on. QQWebViewClient, QQWebChromeClient and QQWebKeyListener each get
 * this activity, so they can set its package fields such as authCode and call finishWithCode.
 * finishWithCode returns authCode as the "code" extra with RESULT_OK. QQBindActivity uses that
 * extra only when it is not blank.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.ContactFormUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.WebViewSafe;

/**
 *
 * QQ Connect 外联到 QQ Login 页面.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class QQWebLoginActivity extends BaseActivity implements OnClickListener {
    private WebViewSafe webView;
    private String pageUrl;
    private String pageTitle;
    public boolean finished = false;
    String authCode;

    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("title");
            pageUrl = intent.getStringExtra("url");
        }
        webView = new WebViewSafe(this);

        setContentView(webView);
        setLeftButton(R.drawable.back_btn, this);
        setHeadTitle(pageTitle);
        // 加载传入的 Url.
        webView.loadUrl(pageUrl);
        // 给 WebView 添加 自定义的 WebViewClient.
        webView.setWebViewClient(new QQWebViewClient(this));
        // ContactFormUtils applies its own setup first; the settings below then set these flags
        // explicitly.
        ContactFormUtils.setupWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // Passwords are not saved, but form data is.
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setAllowFileAccess(true);

        settings.setDomStorageEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new QQWebChromeClient(this));
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted on the shared CookieManager, so they apply to every WebView in the
        // app.
        cookieManager.setAcceptCookie(true);

        webView.setOnKeyListener(new QQWebKeyListener(this));
    }


    // Always reports RESULT_OK; with a null authCode the caller gets no usable code and starts no
    // verification.
    final boolean finishWithCode() {
        Intent intent = new Intent(
                QQWebLoginActivity.this, QQBindActivity.class);
        intent.putExtra("code", authCode);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with reportOut in onPause under the same "question" key.
        StatsReporter.reportIn("question");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:{
                // The back view returns whatever code is held, even none.
                finishWithCode();
                break;}

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.reportOut("question");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
