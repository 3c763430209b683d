package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * Where a family member (a watch or this phone) was last seen. Positions are text in degrees;
 * fixLongitude/fixLatitude hold a position corrected on the map (empty when none) and
 * longitudeOriginal/latitudeOriginal the position as first reported. stamp is in milliseconds,
 * range the accuracy in metres, mode the locating method (1 GPS), update and addressInfo the
 * texts shown on the map.
 */
public class PositionBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String user_id;
    public String loginuserid;
    public String username;
    public String usericon;
    public String longitude;
    public String latitude;
    public String fixLongitude;
    public String fixLatitude;
    public String longitudeOriginal;
    public String latitudeOriginal;
    public long stamp;
    public String update;
    public String addressInfo;
    public String location;
    public int status;
    public long pedometer_time;
    public boolean isOnline;
    public float speed;
    public float bearing;
    public int mode;
    public int range;
    public int distance;
    public int recovery;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLoginuserid(String loginuserid) {
        this.loginuserid = loginuserid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getFixLongitude() {
        return fixLongitude;
    }

    public void setFixLongitude(String fixLongitude) {
        this.fixLongitude = fixLongitude;
    }

    public String getFixLatitude() {
        return fixLatitude;
    }

    public void setFixLatitude(String fixLatitude) {
        this.fixLatitude = fixLatitude;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRecovery(int recovery) {
        this.recovery = recovery;
    }

    /**
     * A field-by-field copy; the strings are shared, which is safe as they never change.
     */
    @Override
    public PositionBean clone() {
        try {
            return (PositionBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
