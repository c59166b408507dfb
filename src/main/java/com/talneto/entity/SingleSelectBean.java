/*
 * Holds an id, a name and a value that Android can carry between components as a Parcelable.
 * writeToParcel flattens the three fields into a Parcel. CREATOR reads them back in the same
 * sequence, so the writer and the reader must change together.
 */
package com.talneto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Id, name and value that can be written to and read back from an Android Parcel.
 */
public class SingleSelectBean implements Parcelable {

	private int id;
	private String name;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SingleSelectBean() {
		super();
	}

	@Override
	public int describeContents() {
		// 0 means none of the contents is a file descriptor.
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor: id, then name, then value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.value);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them. A new field has to go at the same
	 * position here and there, or every later field is read wrongly.
	 */
	protected SingleSelectBean(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.value = in.readString();
	}

	/**
	 * Rebuilds beans from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<SingleSelectBean> CREATOR = new Parcelable.Creator<SingleSelectBean>() {
		public SingleSelectBean createFromParcel(Parcel source) {
			return new SingleSelectBean(source);
		}

		// Returns an array of the requested size that holds only nulls, for Android to fill.
		public SingleSelectBean[] newArray(int size) {
			return new SingleSelectBean[size];
		}
	};
}
