/*
 * Computes, per animation frame, a combined transform: an optional 3D camera stage driven by an
 * AnimationConfig, then 2D rotate, scale and translate steps added after it, and an alpha fade
 * kept apart from the matrix. Setters switch stages on through boolean flags. applyTransformation
 * reads those flags and the config on every frame. interpolate supplies the translation offsets,
 * through custom X and Y interpolators when they are set.
 */
package com.evrovan.tmoversea.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CameraTransformAnimation extends Animation {

    /**
     * When null, the camera stage is skipped; the 2D steps and alpha still run.
     */
    private AnimationConfig config;

    /**
     * Pivot for both the 2D rotate and the 2D scale step, in the view's coordinates.
     */
    private float pivotX, pivotY;

    private boolean translateEnabled = false;
    private boolean rotateEnabled = false;
    private boolean scaleEnabled = false;
    private boolean alphaEnabled = false;

    private float translateStartX, translateStartY;
    private float translateEndX, translateEndY;
    private float rotationAngle;
    private float scaleStartX, scaleStartY;
    private float scaleEndX, scaleEndY;
    private float alphaFrom, alphaTo;

    private Camera camera;
    private YInterpolator yInterpolator;
    private FloatInterpolator xInterpolator;

    public CameraTransformAnimation() {
        initCamera();
    }

    private void initCamera() {
        // One Camera instance serves every frame; save and restore in applyTransformation stop its
        // state from carrying over between frames.
        camera = new Camera();
    }

    /**
     * A fade from 1 to 0 at interpolatedTime 0.25 gives alpha 0.75.
     */
    public void setAlphaRange(float fromAlpha, float toAlpha) {
        alphaEnabled = true;
        alphaFrom = fromAlpha;
        alphaTo = toAlpha;
    }


    /**
     * 执行动画
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // Alpha alone does not need the matrix, so a pure fade skips this block.
        if (rotateEnabled || scaleEnabled || translateEnabled || config != null) {
            Matrix matrix = t.getMatrix();

            if (config != null) {
                camera.save();

                // Axes whose angle is within 1 degree of zero are skipped. Forward runs from 0 up
                // to the full angle, otherwise from the full angle back to 0: rotateX 90 at time
                // 0.25 gives 22.5 forward and 67.5 backward.
                if (Math.abs(config.getRotateX() - 0.0f) > 1.0f && config.isForward()) {
                    camera.rotateX(config.getRotateX() * interpolatedTime);
                }
                if (Math.abs(config.getRotateX() - 0.0f) > 1.0f && !config.isForward()) {
                    camera.rotateX(config.getRotateX() * (1 - interpolatedTime));
                }

                if (Math.abs(config.getRotateY() - 0.0f) > 1.0f && config.isForward()) {
                    camera.rotateY(config.getRotateY() * interpolatedTime);
                }
                if (Math.abs(config.getRotateY() - 0.0f) > 1.0f && !config.isForward()) {
                    camera.rotateY(config.getRotateY() * (1 - interpolatedTime));
                }

                if (Math.abs(config.getRotateZ() - 0.0f) > 1.0f && config.isForward()) {
                    camera.rotateZ(config.getRotateZ() * interpolatedTime);
                }
                if (Math.abs(config.getRotateZ() - 0.0f) > 1.0f && !config.isForward()) {
                    camera.rotateZ(config.getRotateZ() * (1 - interpolatedTime));
                }

                // Translation always grows from zero toward the configured offset, whatever the
                // direction flag.
                if( !( config.getTranslateX() == 0 && config.getTranslateY() == 0 && config.getTranslateZ() == 0 )) {
                    camera.translate(config.getTranslateX() * interpolatedTime, config.getTranslateY() * interpolatedTime, config.getTranslateZ() * interpolatedTime);
                }

                // getMatrix replaces the transformation matrix, so it must come before the 2D
                // steps, which post-concatenate onto it. Shifting by minus the center before and
                // plus the center after makes the 3D transform turn about (centerX, centerY)
                // rather than the view's top-left corner.
                camera.getMatrix(matrix);
                matrix.preTranslate(-config.getCenterX(), -config.getCenterY());
                matrix.postTranslate(config.getCenterX(), config.getCenterY());

                // Restoring undoes this frame's rotations and translation, so the next frame
                // starts from a fresh camera.
                camera.restore();
            }

            if (rotateEnabled) {
                t.getMatrix().postRotate(rotationAngle * interpolatedTime, pivotX, pivotY);
            }

            if (scaleEnabled) {
                // Linear scale per axis: start 1 and end 2 at time 0.5 gives 1.5.
                t.getMatrix().postScale(scaleStartX + (scaleEndX - scaleStartX) * interpolatedTime,
                                        scaleStartY + (scaleEndY - scaleStartY) * interpolatedTime, pivotX, pivotY);
            }

            if (translateEnabled) {
                float dx = interpolate(interpolatedTime, translateStartX, translateEndX, true);
                float dy = interpolate(interpolatedTime, translateStartY, translateEndY, false);
                t.getMatrix().postTranslate(dx, dy);
            }
        }

        if (alphaEnabled) {
            float alpha = alphaFrom + (alphaTo - alphaFrom) * interpolatedTime;
            t.setAlpha(alpha);
        }
    }

    /**
     * With no custom interpolator this is a straight blend: start 0, end 100 at time 0.3 gives 30.
     */
    private float interpolate(float interpolatedTime, float start, float end, boolean isX) {
        float ret = 0;

        if (xInterpolator != null && isX) {
            ret = xInterpolator.interpolate(interpolatedTime, start, end);
        } else {
            ret = (1 - interpolatedTime) * start + interpolatedTime * end;
        }


        // For Y, the linear value computed above is replaced when a Y interpolator is set.
        if (yInterpolator != null && !isX) {
            ret = yInterpolator.interpolate(interpolatedTime, start, end);
        }

        return ret;
    }
}
