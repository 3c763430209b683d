package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.adsorb.PositionCallback;

/**
 * The map controller's news for the location screen: positions collected end the loading state;
 * a member focused on the map opens the detail mode for that member.
 */
class MapChangeListener implements PositionCallback {
    final LocationActivity activity;

    MapChangeListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollected() {
        activity.hideLoading();
    }

    @Override
    public void onFocusChanged(boolean focused, String userId) {
        if (focused) {
            activity.targetUserId = userId;
            activity.enterDetailMode();
            activity.bottomPanel.setVisibility(View.VISIBLE);
            activity.detailBackButton.setVisibility(View.VISIBLE);
            activity.panelAnimator.start();
        }
    }
}
