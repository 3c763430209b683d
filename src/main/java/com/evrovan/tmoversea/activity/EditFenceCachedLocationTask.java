package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * Run a second after a new fence took the cached position (Mercator metres): the map, which may
 * not have been ready then, is moved there and the circle sized.
 */
class EditFenceCachedLocationTask implements Runnable {
    final EditFenceActivity activity;

    EditFenceCachedLocationTask(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppPreferences prefs = AppPreferences.getInstance();
        activity.moveCameraToMercator(Double.valueOf(prefs.getCurrentLongitude()),
                Double.valueOf(prefs.getCurrentLatitude()));
        activity.updateFenceCircle();
    }
}
