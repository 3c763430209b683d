package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.adapter.TrackSelectListener;

/**
 * A row's check icon on the download screen: the download button and select-all follow the picks.
 */
class DownloadSelectionCallback implements TrackSelectListener {
    final TrackDownloadActivity activity;

    DownloadSelectionCallback(TrackDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateSelectionState();
    }
}
