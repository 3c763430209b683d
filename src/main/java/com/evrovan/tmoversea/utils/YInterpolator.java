package com.evrovan.tmoversea.utils;

/**
 * The interpolator a CameraTransformAnimation uses for its Y translation.
 */
interface YInterpolator extends FloatInterpolator {
}
