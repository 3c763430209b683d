/*
 * Records the center pixel of the map fragment's root view once layout has sized it, then
 * unregisters, so the center is computed only once.
 */
package com.evrovan.tmoversea.fragment;

import android.view.ViewTreeObserver;

import com.evrovan.map.mobile.engine.core.Pixel;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FlowMapFragment flowMapFragment;

    MapLayoutListener(FlowMapFragment flowMapFragment) {
        this.flowMapFragment = flowMapFragment;
    }

    @Override
    public void onGlobalLayout() {
        int width = flowMapFragment.rootView.getWidth();
        int height = flowMapFragment.rootView.getHeight();
        // Integer division truncates: a 1081x1920 view gives Pixel(540, 960).
        flowMapFragment.pixelPosition = new Pixel(width/ 2 , height/ 2);
        // Removing the listener stops it from running again on every later layout pass.
        flowMapFragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
