package com.evrovan.tmoversea.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A suggestion shown while typing a place search; id asks the server for the place itself.
 */
public class PoiTip implements Parcelable {
    public String id;
    public String name;

    public static final Parcelable.Creator<PoiTip> CREATOR = new Creator<PoiTip>() {

        @Override
        public PoiTip[] newArray(int size) {
            return new PoiTip[size];
        }

        @Override
        public PoiTip createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            PoiTip item = new PoiTip();
            item.id = in.readString();
            item.name = in.readString();
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
