package com.evrovan.tmoversea.views;

/**
 * Where the map's zoom stands: at its largest, at its smallest, or between, which decides which
 * zoom buttons can still be used.
 */
public enum ZoomLevel {
    max,
    min,
    normal
}
