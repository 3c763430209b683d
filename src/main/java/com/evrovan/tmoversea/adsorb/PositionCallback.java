package com.evrovan.tmoversea.adsorb;

/**
 * Told by LocationMapController when every member has reported once (onCollected) and when the
 * map enters or leaves focus on one member.
 */
public interface PositionCallback {
    void onCollected();

    void onFocusChanged(boolean focused, String userId);
}
