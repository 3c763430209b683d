/*
 * Handles the home-position HTTP reply for the map fragment. On code 200, data is parsed into a
 * HomePosition, which is kept on the fragment and saved through UserSession2 under this callback's
 * mac. refreshStatus then runs so the map uses it. Detached fragments are ignored.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;

import com.evrovan.tmoversea.bean.HomePosition;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HomePositionCallback extends HttpCallback {
    final String mac;
    final FlowMapFragment flowMapFragment;

    HomePositionCallback(FlowMapFragment flowMapFragment, Context context, String url, boolean showWaiting, String mac) {
        super(context, url, showWaiting);
        this.flowMapFragment = flowMapFragment;
        this.mac = mac;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        if (!flowMapFragment.isAdded()) {
            return;
        }
        if (obj != null) {
            try {
                if (obj.getInt("code") == 200) {
                    flowMapFragment.homePosition = flowMapFragment.gson.fromJson(obj.getString("data"), HomePosition.class);
                    UserSession2.saveHomePosition(mac, flowMapFragment.homePosition);
                    // Refresh runs after both assignments, so it reads the new position.
                    flowMapFragment.refreshStatus();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Failures are only printed; the base class's onFailure is not called.
        error.printStackTrace();
    }

}
