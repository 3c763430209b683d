/*
 * Opens LocationActivity for the fragment's teemoId when the Google map is tapped, after reporting
 * the click. A tap is ignored only for an M2 device whose gps_switcher is 0. If device is null,
 * the tap opens the page.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.StatsReporter;

class MapClickListener implements GoogleMap.OnMapClickListener {

    final FlowMapFragment flowMapFragment;

    MapClickListener(FlowMapFragment flowMapFragment) {
        this.flowMapFragment = flowMapFragment;
    }
    @Override
    public void onMapClick(LatLng point) {
        Log.d("flowmap","Google Map was clicked!");
        if (flowMapFragment.device != null && flowMapFragment.device.getGps_switcher() == 0 && flowMapFragment.device.product_version == DeviceModel.M2.getCode()) {
            return;
        }
        StatsReporter.reportClick("home", "homemapview");
        Intent intent = new Intent(flowMapFragment.getActivity(), LocationActivity.class);
        intent.putExtra("user_id", flowMapFragment.teemoId);
        flowMapFragment.getActivity().startActivity(intent);
        // The custom enter and exit animations must be set right after startActivity to replace
        // the default transition.
        flowMapFragment.hostActivity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }
}
