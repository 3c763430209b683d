package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Entering the search box slides the map up and opens the place panel with the places near the
 * fence; leaving it closes the panel and brings the map back.
 */
class EditFenceFocusListener implements View.OnFocusChangeListener {
    final EditFenceActivity activity;

    EditFenceFocusListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchCancelButton.setVisibility(View.VISIBLE);
            activity.searchResultPanel.setVisibility(View.VISIBLE);
            activity.slideOutPanels();
            activity.loadNearbyPlaces();
        } else {
            activity.searchCancelButton.setVisibility(View.GONE);
            activity.searchResultPanel.setVisibility(View.GONE);
            activity.slideInPanels();
        }
    }
}
