package com.evrovan.tmoversea.ZXing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera for the QR scanner, shows its preview and hands preview frames to the
 * scanner. The framing rect is the square on screen the user aims the code at (5/8 of the
 * screen's width); the same rect in preview pixels tells the viewfinder where decoder points lie.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /** The next preview frame goes to the callback. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setPreviewCallback(callback);
        }
    }

    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int size = metrics.widthPixels * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Point preview = getPreviewSize();
            Rect frame = getFramingRect();
            if (preview == null || frame == null) {
                return null;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The preview is landscape while the screen is portrait: x follows the screen's height.
            Rect rect = new Rect(frame);
            rect.left = rect.left * preview.y / metrics.widthPixels;
            rect.right = rect.right * preview.y / metrics.widthPixels;
            rect.top = rect.top * preview.x / metrics.heightPixels;
            rect.bottom = rect.bottom * preview.x / metrics.heightPixels;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The preview frame's size in pixels, or null while the camera is closed. */
    public synchronized Point getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    /** The luminance of a whole preview frame (its Y plane), for the decoder. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
