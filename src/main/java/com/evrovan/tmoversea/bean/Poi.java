package com.evrovan.tmoversea.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place found by the place search: its name, address and position (as text, as the search
 * server sends them).
 */
public class Poi implements Parcelable {
    public String name;
    public String address;
    public String longitude;
    public String latitude;

    public static final Parcelable.Creator<Poi> CREATOR = new Creator<Poi>() {

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }

        @Override
        public Poi createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            Poi item = new Poi();
            item.name = in.readString();
            item.address = in.readString();
            item.longitude = in.readString();
            item.latitude = in.readString();
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
}
