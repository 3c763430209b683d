/*
 * Carries one contact record between a database cursor, an Android Parcel and positional String
 * arrays. A Cursor constructor fills the fields by column name, and writeToParcel and CREATOR move
 * them across components in one fixed order. The toArray variants flatten the fields into arrays
 * whose positions must match whatever consumes them. Up to two short numbers live in the ext list
 * and are read through getShortNum1 and getShortNum2.
 */
package com.evrovan.tmoversea.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.CursorReader;

import java.util.ArrayList;

public class ContactBean implements Parcelable {
	public long user_id;
	public String role_name;
	public int contact_type = 1;
	public String phone = "";
	public String photo = "";
	public String portrait_url = "";
	public ArrayList<String> ext = new ArrayList<String>();
	public int order;
	public String name;
	public int gender;
	public long created_at;
	public int role_type;
	public String portrait_id = "";
	public long ring;
	public int idx;
	public String amr_url = "";
	public int synced;
	public int auto_answer;

	public ContactBean() {
	}

	/**
	 * Both order and idx are read from the same idx column, so the two fields start equal. Short
	 * numbers are appended only when non-blank. For example, if shortnumf is blank and shortnums
	 * is 123, ext becomes [123], so getShortNum1 returns 123 and getShortNum2 returns an empty
	 * string.
	 */
	public ContactBean(Cursor cursor) {
		CursorReader reader = new CursorReader(cursor);
		this.user_id = reader.getLong("_id");
		this.role_name = reader.getString("roleName");
		this.name = reader.getString("name");
		this.contact_type = reader.getInt("contact_type");
		this.phone = reader.getString("phone");
		this.created_at = reader.getLong("created_at");
		this.order = reader.getInt("idx");
		this.gender = reader.getInt("gender");
		this.photo = reader.getString("photo");
		this.role_type = reader.getInt("role_type");
		this.portrait_url = reader.getString("portrait_url");
		this.portrait_id = reader.getString("portrait_id");
		this.ring = reader.getLong("ring");
		this.idx = reader.getInt("idx");
		this.amr_url = reader.getString("amrUrl");
		this.synced = reader.getInt("synced");

		if (!AppUtils.isBlank(reader.getString("shortnumf")))
			this.ext.add(reader.getString("shortnumf"));

		if (!AppUtils.isBlank(reader.getString("shortnums")))
			this.ext.add(reader.getString("shortnums"));

		// auto_answer is read only when its column text is non-blank; otherwise it keeps the int
		// default of 0.
		if (!AppUtils.isBlank(reader.getString("auto_answer")))
			this.auto_answer = reader.getInt("auto_answer");
	}

	public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
		public ContactBean[] newArray(int size) {
			return null;
		}

		// Reads values in exactly the order writeToParcel writes them, so adding or reordering a
		// field on one side without the other shifts every later value.
		public ContactBean createFromParcel(Parcel in) {
			ContactBean record = new ContactBean();
			record.user_id = in.readLong();
			record.role_name = in.readString();
			record.phone = in.readString();
			record.ext = in.readArrayList(String.class.getClassLoader());
			record.order = in.readInt();
			record.gender = in.readInt();
			record.contact_type = in.readInt();
			record.name = in.readString();
			record.created_at = in.readLong();
			record.photo = in.readString();
			record.role_type = in.readInt();
			record.portrait_url = in.readString();
			record.portrait_id = in.readString();
			record.ring = in.readLong();
			record.idx = in.readInt();
			record.amr_url = in.readString();
			record.synced = in.readInt();
			record.auto_answer = in.readInt();
			return record;
		}
	};

	public static Parcelable.Creator<ContactBean> getCreator() {
		return CREATOR;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(user_id);
		dest.writeString(role_name);
		dest.writeString(phone);
		dest.writeList(ext);
		dest.writeInt(order);
		dest.writeInt(gender);
		dest.writeInt(contact_type);
		dest.writeString(name);
		dest.writeLong(created_at);
		dest.writeString(photo);
		dest.writeInt(role_type);
		dest.writeString(portrait_url);
		dest.writeString(portrait_id);
		dest.writeLong(ring);
		dest.writeInt(idx);
		dest.writeString(amr_url);
		dest.writeInt(synced);
		dest.writeInt(auto_answer);
	}

	/**
	 * Returns 13 values. String concatenation turns a null portrait_id into the text null, while a
	 * null role_name, phone, amr_url or photo stays null.
	 */
	public String[] toArrayT2(final String insert_time) {
		return new String[] { user_id + "", role_name, phone, ring + "",
				idx + "", amr_url, insert_time, synced + "", photo,
				getShortNum1(), getShortNum2(), portrait_id + "",
				auto_answer + "" };
	}

	public String[] toArray(final String insert_time) {
		return new String[] { user_id + "", role_name, phone, order + "",
				gender + "", name, insert_time, contact_type + "",
				created_at + "", photo, role_type + "", portrait_url,
				portrait_id, getShortNum1(), getShortNum2(), auto_answer + "" };
	}

	/**
	 * Returns 16 values, with user_id placed both first and last. update_time sits at index 14,
	 * while toArray puts insert_time at index 6.
	 */
	public String[] toUpdateArray(final String update_time) {
		return new String[] { user_id + "", role_name, phone, order + "",
				gender + "", name, contact_type + "", created_at + "", photo,
				role_type + "", portrait_url, portrait_id, getShortNum1(),
				getShortNum2(), update_time, user_id + "" };
	}

	/**
	 * Falls back to an empty string when ext is null or too short, so a missing entry never comes
	 * back as null.
	 */
	public String getShortNum1() {
		return ext != null && ext.size() > 0 ? ext.get(0) : "";
	}

	public String getShortNum2() {
		return ext != null && ext.size() > 1 ? ext.get(1) : "";
	}

	/**
	 * Copies field by field. ext is assigned by reference, so both objects share one list
	 * afterwards. auto_answer is not copied and keeps this object's value.
	 */
	public void clone(ContactBean mUpdateContact) {
		this.user_id = mUpdateContact.user_id;
		this.role_name = mUpdateContact.role_name;
		this.phone = mUpdateContact.phone;
		this.ext = mUpdateContact.ext;
		this.order = mUpdateContact.order;
		this.gender = mUpdateContact.gender;
		this.name = mUpdateContact.name;
		this.contact_type = mUpdateContact.contact_type;
		this.created_at = mUpdateContact.created_at;
		this.photo = mUpdateContact.photo;
		this.role_type = mUpdateContact.role_type;
		this.portrait_url = mUpdateContact.portrait_url;
		this.portrait_id = mUpdateContact.portrait_id;
		this.ring = mUpdateContact.ring;
		this.idx = mUpdateContact.idx;
		this.amr_url = mUpdateContact.amr_url;
		this.synced = mUpdateContact.synced;
	}
}
