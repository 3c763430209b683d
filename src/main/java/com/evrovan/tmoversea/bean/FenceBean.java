/*
 * Models one fence record that can be built from a database cursor row, passed between Android
 * components as a Parcel, or flattened into string arrays. The cursor constructor, the Parcel
 * writer and the Parcel reader all cover the same nine fields: id, longitude, latitude, range,
 * name, caption, address, snapshot and tag. The two array methods return those same nine values in
 * a different order. narrow_snapshot sits outside all of these paths and only lives on the
 * in-memory object.
 */
package com.evrovan.tmoversea.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrovan.tmoversea.utils.CursorReader;

public class FenceBean implements Parcelable {
    int id;
    double longitude;
    double latitude;
    /**
     * Range is kept as text, not a number, so any numeric meaning has to be parsed by whoever
     * reads it.
     */
    String range;
    String name;
    String address;
    String snapshot;
    String caption;
    String tag;

    public FenceBean() {};

    /**
     * Each value is read by column name, so the cursor must already be moved onto a row and must
     * contain every one of these columns.
     */
    public FenceBean(Cursor cursor) {
        CursorReader reader = new CursorReader(cursor);
        this.id = reader.getInt("_id");
        this.longitude = reader.getDouble("longitude");
        this.latitude = reader.getDouble("latitude");
        this.range = reader.getString("range");
        this.name = reader.getString("name");
        this.caption = reader.getString("caption");
        this.address = reader.getString("address");
        this.snapshot = reader.getString("snapshot");
        this.tag = reader.getString("tag");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getRange() {
        return range;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * The cursor constructor, writeToParcel and both array methods all skip this field, so after a
     * Parcel round trip it comes back null.
     */
    private String narrow_snapshot;

    public String getNarrow_snapshot() {
        return narrow_snapshot;
    }

    public void setNarrow_snapshot(String narrow_snapshot) {
        this.narrow_snapshot = narrow_snapshot;
    }

    public String getTag(){
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null address is replaced by an empty string and stored back in the field, so the getter
     * changes state. For example, with address null, the first call returns an empty string, and
     * later toArray or writeToParcel calls also emit that empty string instead of null.
     */
    public String getAddress() {
        if(address == null){
            address = "";
        };
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them (id, longitude,
     * latitude, range, name, caption, address, snapshot, tag). Any change to one method must be
     * mirrored in the other, or the values shift into the wrong fields.
     */
    public static final Parcelable.Creator<FenceBean> CREATOR = new Creator<FenceBean>() {

        @Override
        public FenceBean[] newArray(int size) {
            return new FenceBean[size];
        }

        @Override
        public FenceBean createFromParcel(Parcel in) {
            FenceBean item = new FenceBean();
            item.id = in.readInt();
            item.longitude = in.readDouble();
            item.latitude = in.readDouble();
            item.range = in.readString();
            item.name = in.readString();
            item.caption = in.readString();
            item.address = in.readString();
            item.snapshot = in.readString();
            item.tag = in.readString();
            return item;
        }
    };

    public static Parcelable.Creator<FenceBean> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // This order is the Parcel contract shared with CREATOR.createFromParcel.
        dest.writeInt(id);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(range);
        dest.writeString(name);
        dest.writeString(caption);
        dest.writeString(address);
        dest.writeString(snapshot);
        dest.writeString(tag);
    }

    /**
     * Numbers become strings through concatenation, so id 7 gives "7" and longitude 116.5 gives
     * "116.5". Null strings stay null entries. Unlike the Parcel order, address comes before
     * caption here.
     */
    public String[] toArray(){
        return new String[]{id+"", longitude+"", latitude+"", range, name, address, caption, snapshot, tag};
    }

    /**
     * Holds the same nine values as toArray, but the id moves from the first slot to the last,
     * after tag.
     */
    public String[] toArrayLastId(){
        return new String[]{longitude+"", latitude+"", range, name, address, caption, snapshot, tag, id+""};
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
