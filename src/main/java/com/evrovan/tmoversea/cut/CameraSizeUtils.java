package com.evrovan.tmoversea.cut;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera preview size for a view: the one whose aspect ratio is nearest the view's,
 * and among those the one whose height is nearest.
 */
public class CameraSizeUtils {

    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        double targetRatio = (double) width / height;
        for (Camera.Size size : sizes) {
            if (best == null || isNearer(size, best, targetRatio, height)) {
                best = size;
            }
        }
        return best;
    }

    private static boolean isNearer(Camera.Size size, Camera.Size best, double targetRatio, int height) {
        double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
        double bestRatioDiff = Math.abs((double) best.width / best.height - targetRatio);
        if (Math.abs(ratioDiff - bestRatioDiff) > 0.001) {
            return ratioDiff < bestRatioDiff;
        }
        return Math.abs(size.height - height) < Math.abs(best.height - height);
    }
}
