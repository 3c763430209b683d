package com.evrovan.tmoversea.fragment;

class MarkerClickListener implements com.google.android.gms.maps.f {
    final FlowMapFragment flowMapFragment;

    MarkerClickListener(FlowMapFragment flowMapFragment) {
        this.flowMapFragment = flowMapFragment;
    }

    @Override
    public boolean a(com.google.android.gms.maps.model.e marker) {
        // Returning true marks the click as consumed.
        return true;
    }

}
