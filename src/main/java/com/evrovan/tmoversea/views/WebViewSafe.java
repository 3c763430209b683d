package com.evrovan.tmoversea.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView without the JavaScript bridges that older system WebViews add by themselves, so a
 * loaded page can reach no Java object the app did not hand it.
 */
public class WebViewSafe extends WebView {

    public WebViewSafe(Context context) {
        super(context);
        removeSystemBridges();
    }

    public WebViewSafe(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSystemBridges();
    }

    private void removeSystemBridges() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
