package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The "more" tab: the headline news, one NewsTabContentFragment page of all categories. The home
 * screen hands it the clicks of its own views.
 */
public class NewsTabFragment extends BaseFragment implements View.OnClickListener {
    private static final String CONTENT_TAG = "news_content";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
            rootView.setId(View.generateViewId());
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(CONTENT_TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(rootView.getId(), NewsTabContentFragment.newInstance(""), CONTENT_TAG).commit();
        }
    }

    /** The page is in view once the tab shows: the content page loads then (it loads on its visible hint). */
    @Override
    public void onResume() {
        super.onResume();
        Fragment content = getChildFragmentManager().findFragmentByTag(CONTENT_TAG);
        if (content != null && content.getView() != null) {
            content.setUserVisibleHint(true);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
