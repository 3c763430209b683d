/*
 * Passes every touch on the image to the fragment's gesture detector, which drives the tap
 * toggling.
 */
package com.evrovan.tmoversea.fragment;

import android.view.MotionEvent;
import android.view.View;

class NewsImageTouchListener implements View.OnTouchListener {

    final NewsDetailsImageFragment fragment;

    NewsImageTouchListener(NewsDetailsImageFragment newsDetailsImageFragment) {
        this.fragment = newsDetailsImageFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view and its parents can still
        // handle it.
        return false;
    }

}
