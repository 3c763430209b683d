package com.evrovan.tmoversea.adapter;

/**
 * Hears that a row's check icon changed the picked tracks of a DownloadTrackAdapter.
 */
public interface TrackSelectListener {
    void onSelectionChanged();
}
