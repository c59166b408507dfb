/*
 * Holds one selectable choice (id, name, value and a selected flag) and flattens it into a Parcel.
 * writeToParcel writes the four fields in a fixed order. CREATOR rebuilds an object through the
 * protected Parcel constructor, which reads them back in that same order.
 */
package com.talneto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A selectable item with an id, name and value. It is passed between components as a Parcel.
 */
public class MultipleSelectBean implements Parcelable{

    private int id;

    private String name;

    private String value;

    private boolean selected;

    /**
     * Leaves id 0, name and value null and selected false until the setters run.
     */
    public MultipleSelectBean(){

    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Parcel.writeString accepts null and readString returns null for it, so a null name or
        // value survives the round trip.
        dest.writeString(this.name);
        dest.writeString(this.value);
        // The boolean is written as byte 1 or 0. On reading, any non-zero byte becomes true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the fields in the same order writeToParcel writes them: id, name, value, selected.
     * Changing either side alone corrupts the values.
     */
    protected MultipleSelectBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.value = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild parcelled objects,
     * so it must keep that name and stay static.
     */
    public static final Creator<MultipleSelectBean> CREATOR = new Creator<MultipleSelectBean>() {
        @Override
        public MultipleSelectBean createFromParcel(Parcel source) {
            return new MultipleSelectBean(source);
        }

        @Override
        public MultipleSelectBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new MultipleSelectBean[size];
        }
    };
}
