package com.evrovan.tmoversea.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact ring (a role's voice) the watch plays for a caller: the role's name and picture, its
 * sound (amr_url) and the level of rings it belongs to. The role pickers hand it back to the
 * contact editors as a parcelable "RingBean" extra.
 */
public class RingBean implements Parcelable {

    public long id;
    public int level;
    public String role_name;
    public String photo;
    public long portrait_id;
    public String amr_url;

    public static final Creator<RingBean> CREATOR = new Creator<RingBean>() {
        public RingBean[] newArray(int size) {
            return new RingBean[size];
        }

        public RingBean createFromParcel(Parcel in) {
            RingBean ring = new RingBean();
            ring.id = in.readLong();
            ring.level = in.readInt();
            ring.role_name = in.readString();
            ring.photo = in.readString();
            ring.portrait_id = in.readLong();
            ring.amr_url = in.readString();
            return ring;
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(level);
        dest.writeString(role_name);
        dest.writeString(photo);
        dest.writeLong(portrait_id);
        dest.writeString(amr_url);
    }
}
