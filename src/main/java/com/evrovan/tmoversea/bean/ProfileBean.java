package com.evrovan.tmoversea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A family member's health profile: body (height in cm, weight in kg, bmi_status text), today's
 * steps and target, and the member's health news (dynamic). need_profile is 0 once height and
 * weight have been entered.
 */
public class ProfileBean implements Parcelable {
    public String user_id;
    public int need_profile;
    public float height;
    public float weight;
    public String bmi_status;
    public int current_step;
    public int target_step;
    public List<DynamicBean> dynamic;

    public static final Parcelable.Creator<ProfileBean> CREATOR = new Creator<ProfileBean>() {

        @Override
        public ProfileBean[] newArray(int size) {
            return new ProfileBean[size];
        }

        @Override
        public ProfileBean createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            ProfileBean item = new ProfileBean();
            item.user_id = in.readString();
            item.need_profile = in.readInt();
            item.height = in.readFloat();
            item.weight = in.readFloat();
            item.bmi_status = in.readString();
            item.current_step = in.readInt();
            item.target_step = in.readInt();
            if (in.readInt() == 1) {
                item.dynamic = new ArrayList<DynamicBean>();
                in.readList(item.dynamic, DynamicBean.class.getClassLoader());
            }
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(user_id);
        dest.writeInt(need_profile);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeString(bmi_status);
        dest.writeInt(current_step);
        dest.writeInt(target_step);
        dest.writeInt(dynamic != null ? 1 : 0);
        if (dynamic != null) {
            dest.writeList(dynamic);
        }
    }
}
