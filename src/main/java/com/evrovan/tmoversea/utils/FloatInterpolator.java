package com.evrovan.tmoversea.utils;

/**
 * Maps a time onto a value between the start and end values.
 */
interface FloatInterpolator {
    /**
     * Interpolates between startValue and endValue at the given time.
     *
     * @param time       the time at which the interpolation is performed.
     * @param startValue the start value.
     * @param endValue   the end value.
     */
    float interpolate(float time, float startValue, float endValue);
}
