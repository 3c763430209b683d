package com.evrovan.tmoversea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A step ranking: the member's steps, the ranking's type (1, 2, 3) with its text (content), when
 * it was made (stamp, milliseconds) and the ranked entries (order, best first).
 */
public class StepRankBean implements Parcelable {

    private int type;
    private String content;
    private int step;
    private long stamp;
    private List<Order> order;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getStep() {
        return step;
    }

    public long getStamp() {
        return stamp;
    }

    public List<Order> getOrder() {
        return order;
    }

    public static final Parcelable.Creator<StepRankBean> CREATOR = new Creator<StepRankBean>() {

        @Override
        public StepRankBean[] newArray(int size) {
            return new StepRankBean[size];
        }

        @Override
        public StepRankBean createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            StepRankBean item = new StepRankBean();
            item.type = in.readInt();
            item.content = in.readString();
            item.step = in.readInt();
            item.stamp = in.readLong();
            if (in.readInt() == 1) {
                item.order = new ArrayList<Order>();
                in.readList(item.order, Order.class.getClassLoader());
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
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(step);
        dest.writeLong(stamp);
        dest.writeInt(order != null ? 1 : 0);
        if (order != null) {
            dest.writeList(order);
        }
    }

    /**
     * One ranked entry (a member's id, name, avatar url and steps); Serializable so that the
     * list can be written to a Parcel.
     */
    public static class Order implements Serializable {
        private static final long serialVersionUID = 1L;

        public String user_id;
        public String name;
        public String avatar;
        public int step;
    }
}
