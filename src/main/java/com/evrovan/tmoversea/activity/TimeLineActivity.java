/*
 * Shows a blank container with a back button and a fixed title, and loads the cached timeline feed
 * items into feedItems before the views are set up. onClick handles no view ids beyond its default
 * case.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.TimelineCache;

import java.util.ArrayList;

/**
 * 朋友圈
 */
public class TimeLineActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<FeedItemBean> feedItems;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container_blank);

        loadFeeds();

        initViews();

        initHeader();
    }

    private void loadFeeds() {
        // Reads TimelineCache once in onCreate; the list is not reloaded on resume.
        feedItems = TimelineCache.loadTimeline();
    }

    private void initViews() {

    }

    private void initHeader() {
        setLeftButton(R.drawable.ico_return, this);
        setTitleText("****\u7684\u5bb6");
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
