package com.evrovan.tmoversea.views;

import com.evrovan.tmoversea.adsorb.MapMode;

/**
 * Told when the map's panel asks for another map mode; followUserId names the member to follow
 * in FOLLOW mode.
 */
public interface OnMapActionListener {
    public void onMapModeChanged(MapMode mapMode, String followUserId);
}
