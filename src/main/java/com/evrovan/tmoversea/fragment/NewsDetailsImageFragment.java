/*
 * Shows a news item as a swipeable image gallery with a caption line and a bottom share dialog.
 * onActivityCreated runs initArguments, initViews and loadData in that order, because the request
 * needs gid from the arguments and the loading and content views found in initViews. The request
 * hides the content and shows the loading view, then hands this fragment to
 * NewsImageContentCallback; showImages and showImageDescription are package-level so that code in
 * the same package can push the fetched images in. contentBean stays null until set from outside
 * these methods, and while it is null the share button only shows a failure toast.
 */
package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.NewsDetailsImageAdapter;
import com.evrovan.tmoversea.bean.NewsContentDataBean;
import com.evrovan.tmoversea.bean.NewsContentDataBean.ImageInfo;
import com.evrovan.tmoversea.dataManager.NewsHttpManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class NewsDetailsImageFragment extends BasePageFragment {

    /**
     * Read from the arguments and used here only as text appended to the empty-gallery toast.
     */
    String type;
    private long gid;
    View contentView;
    /**
     * Never assigned in this class; the share branch of onClick treats null as nothing loaded yet.
     */
    NewsContentDataBean contentBean;
    /**
     * Package-private, so the listener classes in this package that receive this fragment can
     * reach it.
     */
    GestureDetector gestureDetector;
    View loadingView;
    private IWXAPI wxApi;
    private ViewPager viewPager;
    View indicatorLayout;
    private TextView descriptionText;
    NewsDetailsImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_news_details_image, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        initViews();
        loadData();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        gid = bundle.getLong("gid");
        type = bundle.getString("type");
    }

    private void initViews() {
        // This is the view swapped out for loadingView while a request is running.
        contentView = getView().findViewById(R.id.root_layout);

        viewPager = (ViewPager)getView().findViewById(R.id.viewpager_news_details_images);
        indicatorLayout = getView().findViewById(R.id.layout_news_details_indicator);
        descriptionText = (TextView)getView().findViewById(R.id.text_news_details_description);

        loadingView = getView().findViewById(R.id.layout_loading);

        setupTitleBar();
        initWxApi();

        activity.getTopImage().setVisibility(View.VISIBLE);
        activity.getTopImage().setImageResource(R.drawable.top_3);
        // Lets a caption longer than the TextView's height scroll inside it instead of being cut
        // off.
        descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        gestureDetector = new GestureDetector(new NewsImageTapListener(this));
        imageAdapter = new NewsDetailsImageAdapter(getActivity());
        viewPager.setAdapter(imageAdapter);
        viewPager.setOnPageChangeListener(new NewsImagePageChangeListener(this));
        viewPager.setOnTouchListener(new NewsImageTouchListener(this));
    }

    private void loadData() {
        requestContent();
    }

    private void requestContent() {
        String model = AppUtils.getUdid();
        String udid = AppUtils.getDeviceUuid();
        long gid = this.gid;
        // Nothing in this class makes loadingView gone again, so the spinner stays until code
        // outside these methods changes it.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        // false sits where the article fragment passes its push flag, so a gallery request is
        // never sent as coming from a push.
        NewsHttpManager.requestNewsContent(model, udid, gid, false, new NewsImageContentCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_left:
                activity.finish();
                break;
            case R.id.layout_header_right:
                if (contentBean != null) {
                    String title = contentBean.getUrl_info().getTitle();
                    String description = contentBean.getUrl_info().getContent();
                    String url = contentBean.getUrl_info().getSurl();
                    // Only lengths above 20 are cut, and the cut keeps 19 characters: a
                    // 25-character description becomes its first 19, while one of exactly 20 is
                    // left whole.
                    if (StringUtils.isNotBlank(description) && description.length() > 20){
                        description = description.substring(0, 19);
                    }
                    showShareDialog(title, description, url, wxApi);
                }else{
                    ToastHelper.showToast(getString(R.string.gossip_share_fail));
                }
                break;
        }
    }

    void showImages(List<ImageInfo> imageList) {
        // A null or empty list only shows a toast and leaves the adapter untouched, so any earlier
        // images stay on screen.
        if (imageList == null || imageList.isEmpty()) {
            ToastHelper.showLongToast(getString(R.string.empty_page_tips) + type);
        } else {
            imageAdapter.setData(imageList);
            // Jumping to page 0 makes new data start at the first image rather than at the page
            // last shown.
            viewPager.setCurrentItem(0);
        }
    }

    void showImageDescription(List<ImageInfo> imageList, int position) {
        String description = imageList.get(position).getContent();
        // Integer addition runs before string concatenation here: at position 0 of a 5-image list
        // the caption becomes "1/5 " followed by that image's text. position must be a valid index
        // into imageList.
        description = position + 1 + "/" + imageList.size() + " " + description;
        descriptionText.setText(description);
    }

    private void setupTitleBar() {
        activity.headerTitleView.setVisibility(View.GONE);
        activity.headerSubtitleView.setVisibility(View.GONE);
        activity.headerMenuView.setVisibility(View.GONE);
        activity.getHeaderLayout().setBackgroundResource(R.color.black);
        activity.setLeftIcon(R.drawable.arrow_white);
        activity.setRightIcon(R.drawable.share_white);
        activity.setFullScreen(true);
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    public void showShareDialog(final String title, final String description, final String url, final IWXAPI wxApi) {
        // show() comes first because an AlertDialog installs its own layout when first shown,
        // which would overwrite content set on its window earlier.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.layout_share_dialog);
        window.setGravity(Gravity.BOTTOM);
        TextView shareText = (TextView) window.findViewById(R.id.title);
        // The dialog shows the WeChat, Moments and Qzone targets plus cancel, and hides its title
        // and the message target.
        shareText.setVisibility(View.GONE);

        final RelativeLayout shareBtnWeixin = (RelativeLayout) window.findViewById(R.id.layout_share_weixin);
        RelativeLayout shareBtnCircle = (RelativeLayout) window.findViewById(R.id.layout_share_circle);
        RelativeLayout shareBtnQQzone = (RelativeLayout) window.findViewById(R.id.layout_share_qzone);

        // Each target listener gets this fragment, the text, the URL and the dialog; the Qzone one
        // takes the URL first and no API object.
        shareBtnWeixin.setOnClickListener(new ImageShareWeixinListener(this, wxApi, title, description, url, dialog));
        shareBtnCircle.setOnClickListener(new ImageShareCircleListener(this, wxApi, title, description, url, dialog));
        shareBtnQQzone.setOnClickListener(new ImageShareQzoneListener(this, url, title, description, dialog));
        shareBtnWeixin.setVisibility(View.VISIBLE);
        shareBtnCircle.setVisibility(View.VISIBLE);
        shareBtnQQzone.setVisibility(View.VISIBLE);
        RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.layout_share_cancel);
        cancel.setOnClickListener(new ImageShareCancelListener(this, dialog));
        RelativeLayout shareBtnMessage = (RelativeLayout) window.findViewById(R.id.layout_share_message);
        shareBtnMessage.setVisibility(View.GONE);
    }
}
