/*
 * Gesture listener that toggles the news image viewer's controls on a confirmed single tap. If the
 * indicator is visible, it hides the indicator layout and the title bar together; otherwise it
 * shows both.
 */
package com.evrovan.tmoversea.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class NewsImageTapListener extends GestureDetector.SimpleOnGestureListener {

    final NewsDetailsImageFragment fragment;

    NewsImageTapListener(NewsDetailsImageFragment newsDetailsImageFragment) {
        this.fragment = newsDetailsImageFragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (fragment.indicatorLayout.getVisibility() == View.VISIBLE) {
            fragment.indicatorLayout.setVisibility(View.GONE);
            fragment.titleBar.setShowing(false);
        } else {
            fragment.indicatorLayout.setVisibility(View.VISIBLE);
            fragment.titleBar.setShowing(true);
        }
        // Returning false reports the tap as not consumed.
        return false;
    }
}
