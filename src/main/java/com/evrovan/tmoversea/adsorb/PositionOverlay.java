/*
 * Draws one member's position on a Google map as a marker whose icon is a rendered bitmap of an
 * inflated layout, plus an optional accuracy circle. Construction picks coordinates, inflates the
 * views and adds the marker; setPosition and refreshMarker then refill the views, re-render the
 * bitmap, move the marker and size or show the circle. Avatar images load asynchronously, and
 * AvatarLoadListener re-renders the icon when one arrives. The marker, circle, filter and size
 * limits come from AbstractMapOverlay.
 */
package com.evrovan.tmoversea.adsorb;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

public class PositionOverlay extends AbstractMapOverlay {
    public ImageView avatarImage;
    public ImageView statusBadge;
    public ImageView onlineIcon;
    public TextView updateText;

    public double longitude;
    public double latitude;

    public PositionBean position;

    private int offsetX = 0;
    private int offsetY = 0;
    private int anchorX = 0;
    private int anchorY = 0;
    /**
     * Package-visible so AvatarLoadListener can re-render it; markerBitmap holds the last rendered
     * icon and is recycled here before each re-render.
     */
    View contentView;
    Bitmap markerBitmap;

    private AnimatorSet pulseAnimator = null;
    private AnimatorSet fadeInAnimator = null;
    private AnimatorSet fadeOutAnimator = null;
    private AnimatorSet scaleAnimator = null;
    private AnimatorSet bounceAnimator = null;

    /**
     * The isActive argument arrives in initialize as hidden, so active is its negation: passing
     * true leaves the overlay invisible after createViews.
     */
    public PositionOverlay(Activity instance,
                           GoogleMap map, int index, PositionBean positionBean, PositionFilter filter, boolean isActive) {
        super(instance, map);
        initialize(map, index, positionBean, filter, isActive);
        createViews();
    }

    private void initialize(GoogleMap map, int index, PositionBean positionBean,
                            PositionFilter filter, boolean hidden) {
        this.map = map;
        this.position = positionBean;
        this.index = index;
        this.filter = filter;
        this.active = !hidden;
        // Corrected coordinates are used only when both fix values are non-null and non-blank;
        // otherwise the raw ones are parsed. Either way a non-numeric string makes parseDouble
        // throw.
        if (position.fixLongitude == null || position.fixLatitude == null || position.fixLongitude.trim().equals("") || position.fixLatitude.trim().equals("")) {
            longitude = Double.parseDouble(positionBean.getLongitude());
            latitude = Double.parseDouble(positionBean.getLatitude());
        } else {
            longitude = Double.parseDouble(positionBean.fixLongitude);
            latitude = Double.parseDouble(positionBean.fixLatitude);
        }
        this.position = positionBean;
        this.center = GeoConverter.project(longitude, latitude);
    }


    private void createViews() {
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.driving_map_position_view, null);
        this.avatarImage = (ImageView)contentView.findViewById(R.id.user_avatar);
        this.statusBadge = (ImageView)contentView.findViewById(R.id.user_status);
        this.onlineIcon = (ImageView)contentView.findViewById(R.id.img_online);
        this.updateText = (TextView)contentView.findViewById(R.id.update_text);

        if (markerBitmap != null && !markerBitmap.isRecycled()) {
            markerBitmap.recycle();
        }
        // Rendered before refreshContent has ever run, so the first icon shows the layout's
        // defaults; width is maxHeight and height is maxSize, as in every other call.
        markerBitmap = captureViewBitmap(contentView, maxHeight, maxSize);
        // An existing marker is kept; a new one is centred on the coordinates by the 0.5, 0.5
        // anchor.
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(latitude, longitude)));
        }
        if (!active) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The marker is always shown and only the circle follows the given visibility; circle must
     * already exist.
     */
    public void applyVisibility(int visibility) {
        this.avatarImage.setVisibility(visibility);
        this.statusBadge.setVisibility(visibility);
        this.updateText.setVisibility(visibility);
        marker.setVisible(true);
        if(visibility == View.VISIBLE) {
            circle.setVisible(true);
        } else {
            circle.setVisible(false);
        }
    }

    public void show() {
        this.avatarImage.setVisibility(View.VISIBLE);
        this.statusBadge.setVisibility(View.VISIBLE);
        this.updateText.setVisibility(View.VISIBLE);
        marker.setVisible(true);
        circle.setVisible(false);
    }

    /**
     * The avatar is reloaded only when the image's tag differs from the avatar URL, which
     * AvatarLoadListener sets after a successful load.
     */
    private void refreshContent() {
        final String avatar = MemberDeviceUtils.getMemberAvatar(position.getUser_id());
        if (avatarImage.getTag() == null || !avatarImage.getTag().equals(avatar)) {
            imageLoader.displayImage(avatar, avatarImage, new AvatarLoadListener(this, avatar));
        }
        if (position.isOnline == false)
        {
            onlineIcon.setImageResource(R.drawable.driving_avatar_offlinepointer);
            this.statusBadge.setImageResource(R.drawable.driving_avatar_offline);
        } else {
            onlineIcon.setImageResource(R.drawable.driving_avatar_onlinepointer);
            this.statusBadge.setImageResource(R.drawable.driving_avatar_online);
        }
        updateText.setText(position.getUpdate());
    }


    /**
     * When location is true, only the update text is refreshed, and it comes from the stored
     * position rather than the argument.
     */
    public void updatePosition(PositionBean positionBean, boolean location) {
        if (!location) {
            setPosition(positionBean);
        } else {
            updateText.setText(position.getUpdate());
        }
    }

    /**
     * Temporarily forces caching on, sets a transparent cache background and full alpha, lays the
     * view out at exactly width by height, and copies the drawing cache so the returned bitmap
     * outlives destroyDrawingCache. Returns null for a null view or when no cache could be built.
     */
    public Bitmap captureViewBitmap(View view, int width, int height) {
        if (view == null) {
            return null;
        }
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        float alpha = view.getAlpha();
        view.setAlpha(1.0f);

        // A cache built with a non-zero background is discarded so it is redrawn with the
        // transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // A copy is needed because the cache bitmap belongs to the view and is released by
        // destroyDrawingCache below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.setAlpha(alpha);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    public void setPosition(PositionBean positionBean) {
        if (positionBean.fixLongitude == null || positionBean.fixLatitude == null || positionBean.fixLongitude.trim().equals("") || positionBean.fixLatitude.trim().equals("")) {
            longitude = Double.parseDouble(positionBean.getLongitude());
            latitude = Double.parseDouble(positionBean.getLatitude());
        } else {
            longitude = Double.parseDouble(positionBean.fixLongitude);
            latitude = Double.parseDouble(positionBean.fixLatitude);
        }
        this.position = positionBean;
        this.center = GeoConverter.project(longitude, latitude);
        refreshMarker();
    }

    /**
     * The old range and stamp are read before setPosition replaces position. The http and tcp
     * branches only resize the circle if it exists and is visible; any other provider just moves
     * and redraws the marker.
     */
    public void onLocationReceived(String provider, PositionBean position) {
        int range = this.position.getRange();
        long stamp = this.position.getStamp();
        setPosition(position);
        final String PROVIDER_HTTP = "http";
        final String PROVIDER_TCP = "tcp";
        if (PROVIDER_HTTP.equals(provider)) {
            boolean updated = stamp != position.getStamp() && position.isOnline;
            updateAccuracyCircle(updated, range, position.getRange());
        }
        else if (PROVIDER_TCP.equals(provider)) {
            setAccuracyCircle(range, position.getRange());
        }
    }

    /**
     * A null location leaves the coordinates unchanged, but the marker is still refreshed.
     */
    public void updateLocation(Location location) {
        setLocation(location);
        refreshMarker();
    }

    private void setLocation(Location location) {
        if (location != null) {
            this.longitude = location.getLongitude();
            this.latitude = location.getLatitude();
            this.center = GeoConverter.project(longitude, latitude);
        }
    }

    /**
     * Moves the marker without re-rendering its icon or touching the circle.
     */
    public void moveMarker() {
        marker.setPosition(new LatLng(latitude, longitude));
    }

    /**
     * Recycles the previous icon bitmap before rendering a new one, so each call hands
     * BitmapDescriptorFactory a freshly rendered bitmap.
     */
    public void refreshMarker() {
        refreshContent();
        if (markerBitmap != null && !markerBitmap.isRecycled()) {
            markerBitmap.recycle();
        }
        markerBitmap = captureViewBitmap(contentView, maxHeight, maxSize);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));

        marker.setPosition(new LatLng(latitude, longitude));

        // When the position's user id equals UserSession.getUserId(), an existing circle is only
        // re-shown, never resized or created; for other users an active overlay resizes its circle
        // or creates one from position.range.
        if (position.getUser_id().equals(UserSession.getUserId())) {
            if (circle != null) {
                circle.setVisible(true);
            }
        }
        else if (active) {
            if (circle != null) {
                circle.setVisible(true);
                circle.setRadius(position.range);
            } else {
                createAccuracyCircle(position.range);
            }
        }

        // clusterPositions returning true hides the whole overlay; otherwise the overlay is made
        // visible, overriding any earlier hide.
        if (filter.clusterPositions(position)) {
            this.setVisibility(View.INVISIBLE);
        }
        else {
            this.setVisibility(View.VISIBLE);
        }
    }

    private void createAccuracyCircle(int radius) {
        circle = map.addCircle(new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(radius)
                .strokeWidth(5.0f)
                .strokeColor(Color.argb(50, 51, 153, 255))
                .fillColor(Color.argb(30, 51, 153, 255)));
    }

    /**
     * Resizing, as in updateAccuracyCircle and setAccuracyCircle, happens only while the circle
     * exists and is visible, so after hideAccuracyCircle nothing changes it until refreshMarker
     * shows it again.
     */
    public void setAccuracy(int radius) {
        if (hasAccuracyCircle()) {
            circle.setRadius(radius);
        }
    }

    private void updateAccuracyCircle(boolean updated, int oldRadius, int newRadius) {
        if (hasAccuracyCircle()) {
            circle.setRadius(newRadius);
            circle.setVisible(true);
        }
    }

    public void setAccuracyCircle(int oldRadius, int newAccuracy) {
        if (hasAccuracyCircle()){
            circle.setRadius(newAccuracy);
            circle.setVisible(true);
        }
    }

    private boolean hasAccuracyCircle() {
        return circle != null && circle.isVisible();
    }

    public void hideAccuracyCircle() {
        if (circle != null){
            circle.setVisible(false);
        }
    }
}
