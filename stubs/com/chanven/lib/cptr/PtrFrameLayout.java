/*
 * Stand-in (stubs/): the pull-to-refresh library's layout (not served). It holds one content view;
 * a refresh begins when it is asked for one (setRefreshing(true)) or when the content is pulled
 * down past a threshold and the handler's b allows it. While refreshing it shows a small progress
 * header above the content; refreshComplete ends the refresh.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PtrFrameLayout extends FrameLayout {
    /** How far (px) the content must be pulled down to start a refresh. */
    static final int PULL_THRESHOLD = 120;

    private final ProgressBar header;
    private c_2 handler;
    private boolean refreshing;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setPtrHandler(c_2 handler) {
        this.handler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true begins a refresh (the handler's a is called once per refresh); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (!this.refreshing) {
            this.refreshing = true;
            header.setVisibility(View.VISIBLE);
            header.bringToFront();
            if (handler != null) {
                handler.a(this);
            }
        }
    }

    public void refreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    /** The content: the child that is not the header. */
    View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && handler != null
                && event.getY() - downY > PULL_THRESHOLD && handler.b(this, content(), header)) {
            setRefreshing(true);
        }
        return false;
    }
}
