/*
 * Shows a text news article: a title block, an HTML body rendered in a WebView, and a list of
 * similar articles, plus a share dialog and push-aware back navigation. onActivityCreated reads
 * gid, type and the PUSH flag, finds and configures the views, then requests the content with that
 * flag through NewsContentCallback, which receives this fragment and can call showContent and
 * showSimilar. contentBean, null until set from outside these methods, gates both sharing and the
 * exit report in onDestroy. Article HTML is reshaped with Jsoup before loading, and share
 * descriptions are reduced to plain text by stripHtml.
 */
package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.adapter.SimilarNewsAdapter;
import com.evrovan.tmoversea.bean.NewsContentDataBean;
import com.evrovan.tmoversea.bean.NewsContentDataBean.ImageInfo;
import com.evrovan.tmoversea.bean.NewsContentDataBean.SimilarUrlInfo;
import com.evrovan.tmoversea.dataManager.NewsHttpManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NewsTracker;
import com.evrovan.tmoversea.utils.StatusBarUtils;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailsNormalFragment extends BasePageFragment implements View.OnClickListener {

    long gid;
    String type;
    boolean fromPush;
    NewsContentDataBean contentBean;
    View loadingView;
    /**
     * A Handler created without a Looper binds to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    View contentLayout;
    TextView titleText;
    TextView sourceText;
    TextView timeText;
    private WebView contentWebView;
    ListView similarList;
    SimilarNewsAdapter similarAdapter;
    private View similarTitle;
    private View similarMore;
    private IWXAPI wxApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details_normal, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit report is sent only when content was set; it passes title, URL and the gid as
        // text, with false.
        if (contentBean != null) {
            NewsTracker.getInstance().inOrOutItem(contentBean.getUrl_info().getTitle(), contentBean.getUrl_info().getUrl(), String.valueOf(contentBean.getUrl_info().getGid()), false);
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        gid = bundle.getLong("gid");
        type = bundle.getString("type");
        // getBoolean returns false when PUSH is absent, so ordinary opens take the plain finish
        // path in onBack.
        fromPush = bundle.getBoolean("PUSH");
    }

    private void initViews() {
        contentLayout = getView().findViewById(R.id.layout_content);
        titleText = (TextView) getView().findViewById(R.id.title);
        sourceText = (TextView) getView().findViewById(R.id.text_source);
        timeText = (TextView) getView().findViewById(R.id.text_time);
        contentWebView = (WebView) getView().findViewById(R.id.webview_about_news);
        similarList = (ListView) getView().findViewById(R.id.list_about_news);
        similarTitle = getView().findViewById(R.id.text_mostAround_news);
        similarMore = getView().findViewById(R.id.text_news_more);
        loadingView = getView().findViewById(R.id.layout_loading);

        setupTitleBar();
        initWxApi();

        WebSettings settings = contentWebView.getSettings();
        // Zoom is fully off, text decodes as UTF-8, and both proportional and fixed fonts default
        // to size 18.
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(18);
        settings.setDefaultFixedFontSize(18);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentWebView.setWebViewClient(new NewsWebViewClient(this));
        // Single-column layout with overview mode fits article text and images to the screen
        // width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        settings.setLoadsImagesAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
        // network only when none exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        similarAdapter = new SimilarNewsAdapter(getActivity(), false);
        similarList.setAdapter(similarAdapter);
        similarList.setOnItemClickListener(new SimilarNewsItemClickListener(this));

    }

    private void loadData() {
        requestNewsDetail();
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private void setupTitleBar() {
        // The title block is pushed below the header and status bar: with a 168 px action bar and
        // a 72 px status bar its top margin becomes 240 px.
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        View titleLayout = getView().findViewById(R.id.layout_news_details_title);
        // The cast requires the title layout's parent to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLayoutParams.topMargin = actionBarHeight + statusBarHeight;
        titleLayout.setLayoutParams(titleLayoutParams);

        activity.headerTitleView.setVisibility(View.GONE);
        activity.headerSubtitleView.setVisibility(View.GONE);
        activity.headerMenuView.setVisibility(View.GONE);

        activity.setFullScreen(true);
    }

    private void requestNewsDetail() {
        String model = AppUtils.getUdid();
        String udid = AppUtils.getDeviceUuid();
        long gid = this.gid;
        loadingView.setVisibility(View.VISIBLE);
        // As in the gallery fragment, content is hidden and the spinner shown until code outside
        // these methods changes them.
        contentLayout.setVisibility(View.GONE);

        NewsHttpManager.requestNewsContent(model, udid, gid, fromPush, new NewsContentCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_left:
                onBack();
                break;
            case R.id.layout_header_right:
                if (contentBean != null) {
                    String title = contentBean.getUrl_info().getTitle();
                    String description = contentBean.getUrl_info().getContent();
                    String url = contentBean.getUrl_info().getSurl();
                    // The HTML is stripped and trimmed before the length check, so "<p> Rain
                    // tomorrow </p>" becomes "Rain tomorrow"; a blank or null description is
                    // passed on unchanged.
                    if (StringUtils.isNotBlank(description)) {
                        description = stripHtml(description).trim();
                        // Over 20 characters is cut to the first 19; exactly 20 stays whole.
                        if (description.length() > 20){
                            description = description.substring(0, 19);
                        }
                    }
                    showShareDialog(title, description, url, wxApi);
                }else{
                    ToastHelper.showToast(getString(R.string.gossip_share_fail));
                }
                break;
        }
    }

    @Override
    public void onBack() {
        // When opened from a push, the home screen is started on the "more" tab before finishing,
        // so the user lands in the app instead of back where the push came from.
        if (fromPush) {
            Intent intent = new Intent();
            intent.putExtra("TabType", "more");
            intent.setClass(activity, HomeActivity.class);
            startActivity(intent);
        }
        activity.finish();
    }

    void showContent(String htmlContent, List<ImageInfo> imageList) {
        // A missing WebView or blank HTML only shows a toast; the image list is not used by either
        // branch.
        if (contentWebView != null && !StringUtils.isBlank(htmlContent)) {
            String url = buildHtml(htmlContent);
            // With a null base URL, relative image and link paths in the article have no host to
            // resolve against.
            contentWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            ToastHelper.showLongToast(getString(R.string.empty_nr_page_tips));
        }

    }

    private String buildHtml(String content) {
        // Jsoup.parse wraps even a fragment into a full document, so doc.toString() carries its
        // own html, head and body tags, which end up nested in the outer body.
        Document doc = Jsoup.parse(content);
        Elements imgNodes = doc.select("img");
        if (imgNodes.size() != 0) {
            for (Object node : imgNodes) {
                Element imgNode = (Element) node;
                // Every img gets full-width, auto height and block display; an existing style
                // attribute on the image is replaced, not merged.
                imgNode.attr("width", "100%");
                imgNode.attr("height", "auto");
                imgNode.attr("style", "display: block");
            }
        }
        // The body has no margin or padding, justified text, and a 2em first-line indent on each
        // paragraph.
        StringBuilder linkHml = new StringBuilder("<![CDATA[" +
                "<html> " +
                "<head></head> " +
                "<body style=\"margin:0;padding:0;text-align:justify;text-indent:2em\"> " +
                doc.toString() + " " +
                "<p> " +
                "</body></html>");
        return linkHml.toString();
    }

    void showSimilar(List<SimilarUrlInfo> aboutList) {
        // A null or empty list hides the section title, the more link and the list; the other
        // branch does not make them visible again.
        if (aboutList == null || aboutList.isEmpty()) {
            similarTitle.setVisibility(View.GONE);
            similarMore.setVisibility(View.GONE);
            similarList.setVisibility(View.GONE);
        } else {
            similarAdapter.setData(aboutList);
        }
    }

    public void showShareDialog(final String title, final String description, final String url, final IWXAPI wxApi) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show() must come before setContentView, since the dialog lays out its own content when
        // first shown.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.layout_share_dialog);
        window.setGravity(Gravity.BOTTOM);
        TextView shareText = (TextView) window.findViewById(R.id.title);
        shareText.setVisibility(View.GONE);

        final RelativeLayout shareBtnWeixin = (RelativeLayout) window.findViewById(R.id.layout_share_weixin);
        RelativeLayout shareBtnCircle = (RelativeLayout) window.findViewById(R.id.layout_share_circle);
        RelativeLayout shareBtnQQzone = (RelativeLayout) window.findViewById(R.id.layout_share_qzone);

        shareBtnWeixin.setOnClickListener(new NormalShareWeixinListener(this, wxApi, title, description, url, dialog));
        shareBtnCircle.setOnClickListener(new NormalShareCircleListener(this, wxApi, title, description, url, dialog));
        shareBtnQQzone.setOnClickListener(new NormalShareQzoneListener(this, url, title, description, dialog));
        shareBtnWeixin.setVisibility(View.VISIBLE);
        shareBtnCircle.setVisibility(View.VISIBLE);
        shareBtnQQzone.setVisibility(View.VISIBLE);
        RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.layout_share_cancel);
        cancel.setOnClickListener(new NormalShareCancelListener(this, dialog));
        RelativeLayout shareBtnMessage = (RelativeLayout) window.findViewById(R.id.layout_share_message);
        shareBtnMessage.setVisibility(View.GONE);
    }

    /**
     * 去掉网页内容中所有样式、标记
     */
    public String stripHtml(String content) {
        // 去掉其它的<>之间的东西
        String str = "";
        // Four passes run in order, each on the previous result: script blocks with their
        // contents, style blocks with their contents, every complete tag, then any unclosed tag to
        // the end. For "Hi <b>there</b> <img src" the result is "Hi there ".
        try {
            Pattern p = null;
            Matcher m = null;
            // Script and style blocks go first so their code and CSS text is removed along with
            // the tags, not left behind as text.
            p = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE);
            m = p.matcher(content);
            str = m.replaceAll("");
            p = Pattern.compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", Pattern.CASE_INSENSITIVE);
            m = p.matcher(str);
            str = m.replaceAll("");
            p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            m = p.matcher(str);
            str = m.replaceAll("");
            // After the previous pass, any remaining "<" has no ">" after it, so this removes from
            // that "<" to the end of the text; a bare "<>" is kept because both patterns need at
            // least one character between the brackets.
            p = Pattern.compile("<[^>]+", Pattern.CASE_INSENSITIVE);
            m = p.matcher(str);
            str = m.replaceAll("");
        } catch (Exception e) {
            System.err.println("Html2Text: " + e.getMessage());
        }
        return str;
    }
}
