package com.evrovan.tmoversea.adapter;

/**
 * Hears that the play icon of a downloaded track's row was tapped.
 */
public interface LocalSelectionCallback {
    void onTrackChosen(int position);
}
