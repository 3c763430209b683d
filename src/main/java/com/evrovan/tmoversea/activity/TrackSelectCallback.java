package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.adapter.TrackSelectListener;

/**
 * A row's check icon on the delete screen: the delete button and select-all follow the picks.
 */
class TrackSelectCallback implements TrackSelectListener {
    final TrackLocalDeleteActivity activity;

    TrackSelectCallback(TrackLocalDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateSelectionUi();
    }
}
