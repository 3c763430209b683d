package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * The back key steps back through the QQ login's pages, and from the first one leaves with the
 * code captured so far.
 */
class QQWebKeyListener implements View.OnKeyListener {
    final QQWebLoginActivity activity;

    QQWebKeyListener(QQWebLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        WebView webView = (WebView) v;
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return activity.finishWithCode();
    }
}
