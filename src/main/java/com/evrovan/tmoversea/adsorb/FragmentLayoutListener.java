package com.evrovan.tmoversea.adsorb;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Waits for the map's view to be laid out once, then moves the camera to the bounds.
 */
class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final LocationMapController controller;
    private final View view;
    private final LatLngBounds bounds;

    FragmentLayoutListener(LocationMapController controller, View view, LatLngBounds bounds) {
        this.controller = controller;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        controller.applyCameraUpdate(CameraUpdateFactory.newLatLngBounds(bounds, 250));
    }
}
