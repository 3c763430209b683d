package com.evrovan.tmoversea.views.draglistviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are moved by dragging: the row a touch starts on is dropped on the row the
 * touch ends on, and the drag listener is told both positions.
 */
public class DragListView extends ListView {

    private DragListener dragListener;

    private int dragFrom = INVALID_POSITION;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragFrom = position;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dragListener != null && dragFrom != INVALID_POSITION && position != INVALID_POSITION
                    && position != dragFrom) {
                dragListener.onDrop(dragFrom, position);
            }
            dragFrom = INVALID_POSITION;
        }
        return super.onTouchEvent(event);
    }
}
