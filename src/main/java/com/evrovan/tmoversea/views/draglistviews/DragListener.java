package com.evrovan.tmoversea.views.draglistviews;

/**
 * Told when a dragged list row is dropped: from is its old position, to the position it is
 * dropped at.
 */
public interface DragListener {
    public void onDrop(int from, int to);
}
