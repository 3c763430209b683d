package com.evrovan.tmoversea.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the everyday stories screen is laid out, shows the guide's first step on the target view
 * (its place is known only then) and stops listening.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EverydayStoryActivity activity;
    final View target;

    LayoutListener(EverydayStoryActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!AlbumPrefs.isGuideShown()) {
            activity.showGuide(1, target);
        }
    }
}
