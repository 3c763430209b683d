package com.evrovan.tmoversea.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family role a parent can take (its name and picture) and the level it belongs to. The role
 * screens hand it back as a Parcelable "RoleBean" extra.
 */
public class RoleBean implements Parcelable {
    public int level;
    public String role_name;
    public String photo;

    public RoleBean() {
    }

    private RoleBean(Parcel in) {
        level = in.readInt();
        role_name = in.readString();
        photo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(role_name);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoleBean> CREATOR = new Creator<RoleBean>() {
        @Override
        public RoleBean createFromParcel(Parcel in) {
            return new RoleBean(in);
        }

        @Override
        public RoleBean[] newArray(int size) {
            return new RoleBean[size];
        }
    };
}
