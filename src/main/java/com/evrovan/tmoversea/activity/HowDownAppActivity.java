/*
 * Hosts a web page in a WebView built in code and connects it to native payment and navigation.
 * onCreate reads title, url and source from the intent, configures the WebView, and installs the
 * client, chrome, download, key and JavaScript handlers. Pages with source "password" load
 * immediately, and all others load in onResume. Payment strings arrive URL-encoded; parseUrlParams
 * splits them into a sorted map and also captures callbackUrl, which the next onResume loads once.
 * handleBack chooses between stepping back in the page, reloading the first URL, or leaving
 * through exitPage.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.ContactFormUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.WebViewSafe;
import com.evrovan.udp.push.util.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

public class HowDownAppActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = HowDownAppActivity.class.getSimpleName();

    WebViewSafe webView;
    private String source;
    private String pageId;
    private String originUrl;
    private IWXAPI wxApi;
    public boolean pendingFinish = false;

    private AppPreferences userSettings;
    String title;
    String url;
    /**
     * parseUrlParams sets this, and onResume loads it once and then empties it.
     */
    String callbackUrl;
    String currentScheme = "";

    /**
     * onResume resets both flags to false every time.
     */
    boolean loading = false;
    boolean payPending = false;

    Handler handler;

    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(R.drawable.ic_back_noshadow, this);
        userSettings = AppPreferences.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            source = intent.getStringExtra("source");
            originUrl = url;
        }

        // Opening the pairing page sets the associator click for pageId to Integer.MIN_VALUE and
        // turns both notification flags on; exitPage repeats the same three writes.
        if (getString(R.string.timo_get_pair).equals(title)) {
            pageId = intent.getStringExtra("id");
            userSettings.setAssociatorClick(pageId, Integer.MIN_VALUE);
            userSettings.setTimoNotify(pageId, true);
            userSettings.setHomeNotify(true);
        }

        webView = new WebViewSafe(this);
        // The WebView itself is the content view, so no layout file is involved.
        setContentView(webView);
        setTitleText(title);
        
        initWxApi();

        String userAgentString = webView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so it joins directly onto the last token of
        // the existing user agent.
        webView.getSettings().setUserAgentString(userAgentString + "teemoandroid");


        // The shared setup runs before the settings below, so any of those setters override what
        // it configured.
        ContactFormUtils.setupWebView(webView);
        webView.setWebViewClient(new HowDownWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webView.setDownloadListener(new WebDownloadListener(this));

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Scripts in the page reach LocalJsBridge under the global name local_obj.
        webView.addJavascriptInterface(new LocalJsBridge(this), "local_obj");

        webView.setWebChromeClient(new WebChromeHandler(this));

        // Only the password source loads here. onResume skips that source, so such a page is not
        // loaded a second time there.
        if (source != null && source.equals("password")) {
            webView.loadUrl(url);
        }

        CookieManager.getInstance().setAcceptCookie(true);

        webView.setOnKeyListener(new WebKeyListener(this));

        handler = new DelayedHandler(this);
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void payWithWechat(String weChatParams) {
        // Payment goes ahead only when the installed app reports an API level at or above this
        // threshold. A reported 0 reloads url and shows the uninstalled toast, and any other lower
        // value reloads url and shows the not-supported toast.
        if (wxApi.getWXAppSupportAPI() >= 0x22000001) {
            try {
                // Fields are looked up by lowercase query names; a missing key leaves that PayReq
                // field null. Parsing also sets callbackUrl as a side effect.
                Map<String, String> params = parseUrlParams(weChatParams);

                PayReq req = new PayReq();
                req.appId = params.get("appid");
                req.partnerId = params.get("partnerid");
                req.prepayId = params.get("prepayid");
                req.packageValue = params.get("package");
                req.nonceStr = params.get("noncestr");
                req.timeStamp = params.get("timestamp");
                req.sign = params.get("sign");
                wxApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (wxApi.getWXAppSupportAPI() == 0) {
            //未安装微信最新版本
            webView.loadUrl(url);
            Toast.makeText(this, R.string.wx_uninstalled, Toast.LENGTH_LONG).show();
        } else {
            //微信版本过低
            webView.loadUrl(url);
            Toast.makeText(this, R.string.wx_pay_not_support, Toast.LENGTH_LONG).show();
        }
    }

    private void submitPayResult(String params) {
        // Parsing stores callbackUrl, so the next onResume loads it.
        Map<String, String> map = parseUrlParams(params);
        new WxPayCallbackTask(this, map).execute();
    }

    private Map<String, String> parseUrlParams(String params) {
        Map<String, String> map = new TreeMap<String, String>();
        try {
            String decode = URLDecoder.decode(params, "UTF-8");
            String noCallback = decode.substring(decode.indexOf("?") + 1, decode.length());
            String substring2 = decode.substring(decode.indexOf("callBackUrl"), decode.length());
            callbackUrl = substring2.substring(substring2.indexOf("=") + 1, substring2.length());
            String decodeString = noCallback.replace(callbackUrl, "");
            decodeString = decodeString.substring(0, decodeString.length() - 1);
            String split[] = decodeString.split("&");
            for (String aSplit : split) {
                // Only the first "=" is swapped for "<>", so later "=" characters stay in the
                // value, e.g. "sign=ab==" gives key sign and value "ab==".
                String replaced[] = aSplit.replaceFirst("=", "<>").split("<>");
                // "k" and "k=" both give one element, because split drops trailing empty strings,
                // so the key maps to "".
                if (replaced.length == 1) {
                    map.put(replaced[0], "");
                } else {
                    map.put(replaced[0], replaced[1]);
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    final boolean handleBack() {
        if (NetworkUtils.isConnected()) {
            if (webView.canGoBack()) {
                if (currentScheme != null && !currentScheme.equals("timo://devicedetail")) {
                    if (currentScheme.equals("timo://webmallhome")) {
                        webView.loadUrl(originUrl);
                    } else {
                        webView.goBack();
                    }
                } else {
                    exitPage();
                }
            } else {
                exitPage();
            }
        } else {
            exitPage();
        }
        return true;
    }

    private void updateTitle(String url) {
        // Any URL containing "alipay" replaces the stored title itself, not just the text shown.
        if (url.contains("alipay")) {
            title = getString(R.string.alipay);
        }
        setTitleText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isEmpty(callbackUrl)) {
            String wxOrZfb = callbackUrl + "&ec=" + AppGlobals.defaultVersion;
            webView.loadUrl(wxOrZfb);
            Logger2.error(TAG, "wxorzfbBackUrl====" + wxOrZfb);
            callbackUrl = "";
        } else if ((source != null && !source.equals("password")) || source == null) {
            webView.loadUrl(url);
        }
        loading = false;
        payPending = false;
        StatsReporter.reportIn("question");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                handleBack();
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
        wxApi.detach();
        super.onDestroy();
    }

    private void exitPage() {
        StatsReporter.reportEmpty("setting");
        if (getString(R.string.timo_get_pair).equals(title)) {
            userSettings.setAssociatorClick(pageId, Integer.MIN_VALUE);
            userSettings.setTimoNotify(pageId, true);
            userSettings.setHomeNotify(true);
        }

        Intent intent = getIntent();
        // A PUSH launch opens HomeActivity first. Otherwise a LocationActivity origin reopens that
        // screen with the slide-up transition. In every case this activity then finishes.
        String from = intent.getStringExtra("from");
        boolean fromPush = intent.getBooleanExtra("PUSH", false);

        if (fromPush) {
            Intent intent1 = new Intent();
            intent1.setClass(this, HomeActivity.class);
            startActivity(intent1);
        } else if (from != null && "LocationActivity".equals(from)) {
            Intent intent1 = new Intent();
            intent1.setClass(this, LocationActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.anim_push_up_in, R.anim.anim_push_up_out);
        }

        finish();
    }
}
