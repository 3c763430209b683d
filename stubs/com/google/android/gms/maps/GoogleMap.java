// Stand-in for the map service's GoogleMap (the map SDK can't be had here): no map is rendered;
// the map keeps its camera (moved at once by moveCamera and animateCamera, zoom held between the
// smallest and largest zoom levels), its type, the markers and circles added to it, its UI
// switches and listeners, and tells the camera listeners after each move. Its size is that of the
// SupportMapFragment's view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    /** Gets the tapped point. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Returns true when it consumed the click. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told of the new camera after each move. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Told when the camera starts to move. */
    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted();
    }

    /** Told when the camera has stopped. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(this);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom);
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted();
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** No animation is shown, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight());
    }

    /** setMyLocationEnabled: the built-in my-location layer (there is none to draw here). */
    public void a(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    /** A tap on the map view at pixel (x, y): a visible marker within 24 pixels gets it first. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            if (marker.isVisible() && markerClickListener != null) {
                android.graphics.Point at = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(at.x - x, at.y - y) <= 24 && markerClickListener.onMarkerClick(marker)) {
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(x, y));
        }
    }

    int viewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    int viewHeight() {
        return view == null ? 0 : view.getHeight();
    }
}
