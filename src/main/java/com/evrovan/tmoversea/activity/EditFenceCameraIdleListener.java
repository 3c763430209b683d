package com.evrovan.tmoversea.activity;

import com.google.android.gms.maps.GoogleMap;

/**
 * When the camera stops, the pin in the middle of the map hops once (the animation is made once
 * the window has its size).
 */
class EditFenceCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    final EditFenceActivity activity;

    EditFenceCameraIdleListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraIdle() {
        if (activity.animatorSet != null) {
            activity.animatorSet.start();
        }
    }
}
