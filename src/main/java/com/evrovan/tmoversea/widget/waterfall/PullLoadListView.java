package com.evrovan.tmoversea.widget.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling the first row down
 * past the header's height and letting go asks the listener to refresh; the footer coming into
 * view (or a tap on it) asks the listener for the next page. Each request stays pending until the
 * caller reports it finished, so it is never sent twice at once.
 */
public class PullLoadListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    // Pull style 0: the footer loads as soon as it comes into view; any other style waits for a
    // tap on it.
    private static final int PULL_STYLE_AUTO = 0;

    // A pull moves the header by this fraction of the finger's movement.
    private static final float PULL_RATIO = 1.8f;

    private LoadMoreListener loadMoreListener;
    private OnScrollListener userScrollListener;

    private LinearLayout headerView;
    private ImageView headerIcon;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private int headerContentHeight;

    private LinearLayout footerView;
    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private boolean footerAdded;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerInView;
    private int pullStyle = PULL_STYLE_AUTO;
    private float lastY = -1;

    public PullLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        headerIcon = new ImageView(context);
        headerIcon.setImageResource(android.R.drawable.arrow_down_float);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerHint = new TextView(context);
        headerHint.setText(R.string.pull_load_list_pull_to_refresh);
        content.addView(headerIcon);
        content.addView(headerProgress);
        content.addView(headerHint);
        headerView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerContentHeight = content.getMeasuredHeight();
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerHint = new TextView(context);
        footerHint.setText(R.string.pull_load_list_load_more);
        footer.addView(footerProgress);
        footer.addView(footerHint);
        footer.setOnClickListener(this);
        footerView.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContent = footer;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes after the caller's own footers, so it is always the last row.
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        updateFooter();
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setLoadListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        setLoadListener(listener);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        setLoadListener(listener);
    }

    public void setPullLoadListener(LoadMoreListener listener) {
        setLoadListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    public void setPullRefreshEnabled(boolean enable) {
        setPullRefreshEnable(enable);
    }

    public void setRefreshEnabled(boolean enable) {
        setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        loadMoreEnabled = enable;
        if (!enable) {
            loadingMore = false;
        }
        updateFooter();
    }

    public void setPullLoadEnabled(boolean enable) {
        setPullLoadEnable(enable);
    }

    public void setLoadMoreEnabled(boolean enable) {
        setPullLoadEnable(enable);
    }

    /**
     * Style 0 loads when the footer comes into view; any other style waits for a tap on it.
     */
    public void setPullStyle(int style) {
        pullStyle = style;
    }

    /** Ends a refresh and hides the header. */
    public void stopRefresh() {
        refreshing = false;
        headerIcon.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.GONE);
        headerHint.setText(R.string.pull_load_list_pull_to_refresh);
        setHeaderHeight(0);
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void setRefreshComplete() {
        stopRefresh();
    }

    /** Ends a refresh that failed; the list keeps what it showed. */
    public void failRefresh() {
        stopRefresh();
    }

    /** Ends a load of the next page; the footer comes back to "load more". */
    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    public void setLoadMoreComplete() {
        stopLoadMore();
    }

    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    /** Drops any pending request, so the header is hidden and the footer is idle again. */
    public void reset() {
        stopRefresh();
        stopLoadMore();
        footerInView = false;
    }

    public void resetState() {
        reset();
    }

    public void initFooterState() {
        reset();
    }

    public void initLoadMore() {
        reset();
    }

    /** Forgets the listeners; the list sends no more requests. */
    public void release() {
        reset();
        loadMoreListener = null;
        userScrollListener = null;
    }

    public void setPullIcon(int resId) {
        headerIcon.setImageResource(resId);
    }

    public void setLoadingIcon(int resId) {
        setPullIcon(resId);
    }

    public void setLoadingDrawable(Drawable drawable) {
        headerProgress.setIndeterminateDrawable(drawable);
    }

    public void setHeaderDrawable(Drawable drawable) {
        setLoadingDrawable(drawable);
    }

    public void setHintTextColor(String color) {
        headerHint.setTextColor(Color.parseColor(color));
    }

    /** Colours the hint texts of both the header and the footer. */
    public void setTextColor(String color) {
        setHintTextColor(color);
        setFooterTextColor(color);
    }

    public void setThemeColor(int color) {
        headerView.setBackgroundColor(color);
        footerView.setBackgroundColor(color);
    }

    public void setFooterTextColor(String color) {
        footerHint.setTextColor(Color.parseColor(color));
    }

    public void setFooterProgressRes(int resId) {
        footerProgress.setIndeterminateDrawable(getResources().getDrawable(resId));
    }

    /** The drawable goes behind the footer's hint, the colour behind the whole footer row. */
    public void setFooterBackground(Drawable drawable) {
        footerContent.setBackgroundDrawable(drawable);
    }

    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visibleHeight = headerView.getLayoutParams().height;
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (visibleHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (visibleHeight + deltaY / PULL_RATIO));
                    headerHint.setText(headerView.getLayoutParams().height > headerContentHeight
                            ? R.string.pull_load_list_release_to_refresh : R.string.pull_load_list_pull_to_refresh);
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (refreshEnabled && !refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height > headerContentHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        if (!footerAdded || !hasRows) {
            return;
        }
        // Only the moment the footer comes into view counts, so a page that brings no new rows
        // does not start the next load by itself.
        boolean inView = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (inView && !footerInView && pullStyle == PULL_STYLE_AUTO) {
            startLoadMore();
        }
        footerInView = inView;
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerContentHeight);
        headerIcon.setVisibility(View.GONE);
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText(R.string.pull_load_list_refreshing);
        if (loadMoreListener != null) {
            loadMoreListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!loadMoreEnabled || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void updateFooter() {
        footerContent.setVisibility(loadMoreEnabled ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
        footerHint.setText(loadingMore ? R.string.pull_load_list_loading : R.string.pull_load_list_load_more);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams outer = headerView.getLayoutParams();
        if (outer == null) {
            outer = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        outer.height = Math.max(0, height);
        headerView.setLayoutParams(outer);
    }
}
