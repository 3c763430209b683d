package com.evrovan.tmoversea.adsorb;

/**
 * The map's zoom buttons.
 */
public enum ZoomAction {
    Increase,
    Decrease
}
