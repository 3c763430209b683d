/*
 * Shows one news category as a pull-to-refresh list, meant to sit in a tab pager. newInstance
 * stores the category under "content"; onActivityCreated reads it and wires the list and its
 * listeners but sends no request. The first load comes from setUserVisibleHint once the tab is
 * visible, the list exists and loaded is false. requestNews sends the category and device ids to
 * NewsHttpManager with NewsListCallback, which keeps the pull and loadMore flags. showToast
 * animates a tip line open and closed.
 */
package com.evrovan.tmoversea.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.NewsListAdapter;
import com.evrovan.tmoversea.dataManager.NewsHttpManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NewsArticleRef;

import java.util.ArrayList;
import java.util.List;

public class NewsTabContentFragment extends BaseFragment {

    private String category;
    View loadingView;
    private TextView toastText;
    /**
     * true at construction and passed to the list adapter when the views are built.
     */
    boolean firstPage = true;

    int selectedIndex = -1;
    List<NewsArticleRef> items = new ArrayList<NewsArticleRef>();
    NewsListAdapter adapter;
    PullToRefreshListView listView;
    /**
     * Blocks repeat loads from visibility changes while the view exists.
     */
    boolean loaded;

    public static NewsTabContentFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        NewsTabContentFragment fragment = new NewsTabContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("NewsTabContentFragment", "onCreateView|"+ pageName);
        return inflater.inflate(R.layout.fragment_news_tab_content, null);
    }

    @Override
    public void onDestroyView() {
        // Cleared so that after the view is rebuilt, the next visible hint loads the list again.
        loaded = false;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();

        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In portrait the support action bar is hidden immediately, with the hide animation turned
        // off; landscape changes nothing here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionBar ab = findAppCompatActivity(getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("NewsTabContentFragment", "isVisibleToUser|" + isAdded() + "|" + isVisibleToUser + "|" + loaded);
        // setUserVisibleHint can be called before onActivityCreated, when loadingView and listView
        // are still null; the load then waits for the next visible hint.
        if (isVisibleToUser && !loaded && listView != null) {
            loadData(false, false);
            Log.i("NewsTabContentFragment", "initRequest|" + category);
        }
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        category = bundle.getString("content");
    }

    public void initViews() {
        listView = (PullToRefreshListView) getView().findViewById(R.id.list_about_news);
        loadingView = getView().findViewById(R.id.layout_loading);
        toastText = (TextView) getView().findViewById(R.id.text_news_bottom_tips);
        com.itheima.pulltorefreshlib.a_2 start = listView.a(true, false);
        start.a(getString(R.string.pulllabel_news_start_label));
        start.c(getString(R.string.pulllabel_news_refresh_label));
        start.b(getString(R.string.pulllabel_news_release_label));
        com.itheima.pulltorefreshlib.a_2 end = listView.a(false, true);
        end.a(getString(R.string.pull_up_to_load_more));
        end.c(getString(R.string.pulllabel_news_refresh_label));
        end.b(getString(R.string.pulllabel_news_release_label));

        // The adapter and the three listener objects each receive this fragment and are passed to
        // the list.
        adapter = new NewsListAdapter(getActivity(), firstPage);
        listView.a(adapter);
        listView.a(new NewsRefreshListener(this));
        listView.a(new NewsLastItemVisibleListener(this));
        listView.a(new NewsItemClickListener(this));
    }

    public void loadData(boolean pull, boolean loadMore) {
        requestNews(pull, loadMore);
    }

    private void requestNews(final boolean pull, final boolean loadMore) {
        String tag = category;
        String model = AppUtils.getUdid();
        String udid = AppUtils.getDeviceUuid();

        // Only the first load, with both flags false, swaps the list for the loading view;
        // pull-to-refresh and load-more keep the list on screen.
        if (!pull && !loadMore) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // Both flags travel with the callback, so the response can tell a refresh, a next page and
        // a first load apart.
        NewsHttpManager.requestNewsList(tag, model, udid, new NewsListCallback(this, pull, loadMore));
    }

    final void showToast(String tips) {
        TextView toastTextView = this.toastText;
        toastTextView.setText(tips);
        toastTextView.setVisibility(View.VISIBLE);
        // Pivot 0 makes the tip grow and shrink from its top edge.
        toastTextView.setPivotY(0F);

        ObjectAnimator in = ObjectAnimator.ofFloat(toastTextView, "scaleY", new float[]{0F, 1F});
        ObjectAnimator out = ObjectAnimator.ofFloat(toastTextView, "scaleY", new float[]{1F, 0F});
        // setDuration on the set applies 500 ms to each child, so the tip opens over 500 ms, stays
        // 1500 ms, and closes over 500 ms: 2500 ms in all.
        out.setStartDelay(1500L);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.setDuration(500L);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new TipsHideListener(this, toastTextView));
        set.start();
    }

    private static AppCompatActivity findAppCompatActivity(Context context) {
        // A null context ends the search with null.
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity)context;
        } else if (context instanceof ContextThemeWrapper) {
            return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }
}
