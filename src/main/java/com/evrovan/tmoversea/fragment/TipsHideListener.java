package com.evrovan.tmoversea.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Hides the list's tip once its scale-in, hold and scale-out have run.
 */
class TipsHideListener extends AnimatorListenerAdapter {
    final NewsTabContentFragment fragment;
    final TextView tipView;

    TipsHideListener(NewsTabContentFragment fragment, TextView tipView) {
        this.fragment = fragment;
        this.tipView = tipView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tipView.setVisibility(View.GONE);
    }
}
