/*
 * Holds an image path and an optional name for display, and carries them through a Parcel as two
 * strings read back in the order they are written.
 */
package com.telmelor.telmelor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image with an optional name, shown in a group, section or stop.
 */
public class Item implements Parcelable {
    private String name;
    private String image;

    /**
     * Reads name then image, mirroring writeToParcel; swapping either side would silently swap the
     * two values.
     */
    protected Item(Parcel in) {
        name = in.readString();
        image = in.readString();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
    }
}
