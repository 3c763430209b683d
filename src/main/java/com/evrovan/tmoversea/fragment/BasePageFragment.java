package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.activity.BasePageFragActivity;

/**
 * Base of the pages that FragmentPage opens in a BasePageFragActivity. The host is kept as
 * activity and pageActivity; back (the key, or a page's own back button through onBack or
 * goBack) closes the page. Clicks on views the page wires to itself arrive in onClick.
 */
public class BasePageFragment extends BaseFragment implements View.OnClickListener {
    protected BasePageFragActivity activity;
    protected BasePageFragActivity pageActivity;
    /** The host's title bar, shown or hidden by the page. */
    protected final TitleBar titleBar = new TitleBar();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BasePageFragActivity) getActivity();
        this.pageActivity = this.activity;
    }

    @Override
    public void onClick(View v) {
    }

    public class TitleBar {
        public void setShowing(boolean showing) {
            activity.titleBar.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
    }

    /** Back on this page: the page closes. */
    public void onBack() {
        pageActivity.finish();
    }

    public void goBack() {
        onBack();
    }

    /** The header's menu was tapped; a page with a menu acts on it. */
    public void onMenuClick() {
    }

    /** The icon beside the page title was tapped; a page with such an icon acts on it. */
    public void onTitleIconClick() {
    }
}
