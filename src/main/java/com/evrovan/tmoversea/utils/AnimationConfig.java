package com.evrovan.tmoversea.utils;

/**
 * The 3D part of a CameraTransformAnimation: camera rotation per axis in degrees, run forward
 * (0 to the angle) or back, camera translation, and the centre the 3D transform pivots on.
 */
class AnimationConfig {
    private float rotateX, rotateY, rotateZ;
    private boolean forward = true;
    private float translateX, translateY, translateZ;
    private float centerX, centerY;

    float getRotateX() {
        return rotateX;
    }

    float getRotateY() {
        return rotateY;
    }

    float getRotateZ() {
        return rotateZ;
    }

    boolean isForward() {
        return forward;
    }

    float getTranslateX() {
        return translateX;
    }

    float getTranslateY() {
        return translateY;
    }

    float getTranslateZ() {
        return translateZ;
    }

    float getCenterX() {
        return centerX;
    }

    float getCenterY() {
        return centerY;
    }
}
