// Stand-in for the slide-and-drag list (the library can't be had here, its names are shortened):
// a ListView whose items are dragged to a new place while c (drag enabled) is true: a long press
// picks the item up (drag listener a), moving over another row moves it there in the list the app
// handed over (b) and lifting the finger drops it (c). With c false a horizontal swipe on an item
// slides its menu open (to the left) or closed (slide listener a/b). Taps and long presses go to
// the click and long-click listeners, scrolling to the scroll listener. The menu and delete
// listeners are kept; nothing here deletes an item.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SlideAndDragListView extends ListView {
    /** Dragging to reorder is on. */
    public boolean c;

    private i menu;
    private c_2 dragListener;
    private List dragData;
    private l clickListener;
    private k longClickListener;
    private m slideListener;
    private n menuListener;
    private o deleteListener;
    private p scrollListener;
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.a(view, position);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (c && dragData != null) {
                    startDrag(position);
                } else if (longClickListener != null) {
                    longClickListener.c(view, position);
                }
                return true;
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.a(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.a(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void a(i menu) {
        this.menu = menu;
    }

    public void a(c_2 listener, List data) {
        this.dragListener = listener;
        this.dragData = data;
    }

    public void a(l listener) {
        this.clickListener = listener;
    }

    public void a(k listener) {
        this.longClickListener = listener;
    }

    public void a(m listener) {
        this.slideListener = listener;
    }

    public void a(n listener) {
        this.menuListener = listener;
    }

    public void a(o listener) {
        this.deleteListener = listener;
    }

    public void a(p listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    moveDrag(position);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition != INVALID_POSITION) {
                    int dropped = dragPosition;
                    dragPosition = INVALID_POSITION;
                    if (dragListener != null) {
                        dragListener.c(dropped);
                    }
                    return true;
                }
                slide(event.getX() - downX);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(int position) {
        dragPosition = position;
        if (dragListener != null) {
            dragListener.a(position);
        }
    }

    @SuppressWarnings("unchecked")
    private void moveDrag(int position) {
        if (position == INVALID_POSITION || position == dragPosition) {
            return;
        }
        Object item = dragData.remove(dragPosition);
        dragData.add(position, item);
        dragPosition = position;
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        if (dragListener != null) {
            dragListener.b(position);
        }
    }

    private void slide(float distance) {
        int threshold = getWidth() / 4;
        if (c || menu == null || !menu.slideOpen || slideListener == null
                || downPosition == INVALID_POSITION || Math.abs(distance) < Math.max(threshold, 1)) {
            return;
        }
        View row = getChildAt(downPosition - getFirstVisiblePosition());
        if (distance < 0) {
            slideListener.a(row, this, downPosition, -1);
        } else {
            slideListener.b(row, this, downPosition, 1);
        }
    }
}
