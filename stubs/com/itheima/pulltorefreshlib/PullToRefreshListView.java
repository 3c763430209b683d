/*
 * Stand-in (stubs/): the pull-to-refresh list of an unserved library (obfuscated members). A
 * ListView whose header shows the pull, release and refreshing labels; pulling down past the header
 * and letting go asks for a refresh, and reaching the last row reports it once per data change.
 */
package com.itheima.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshListView view);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final a_2 startLabels = new a_2();
    private final a_2 endLabels = new a_2();
    private final TextView header;
    private OnRefreshListener refreshListener;
    private OnLastItemVisibleListener lastItemListener;
    private boolean refreshing;
    private boolean lastItemReported;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setVisibility(GONE);
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    /** The labels of the pull-down start (start) or the pull-up end (end). */
    public a_2 a(boolean start, boolean end) {
        return start ? startLabels : endLabels;
    }

    public void a(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void a(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void a(OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }

    public void a(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull-down does. */
    public void setRefreshing() {
        refreshing = true;
        header.setText(startLabels.refreshingLabel);
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        lastItemReported = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (getFirstVisiblePosition() == 0 && !refreshing) {
            boolean pulledFar = event.getY() - downY > getHeight() / 4f;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                header.setText(pulledFar ? startLabels.releaseLabel : startLabels.pullLabel);
                header.setVisibility(VISIBLE);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (pulledFar) {
                    setRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !lastItemReported && lastItemListener != null) {
            lastItemReported = true;
            lastItemListener.onLastItemVisible();
        }
    }
}
