package com.evrovan.tmoversea.adsorb;

/**
 * How the location map places its camera: OVERALL fits every position, FOLLOW keeps one member
 * centred, FREE leaves the camera where the user moved it.
 */
public enum MapMode {
    OVERALL,
    FOLLOW,
    FREE
}
