/*
 * Holds one stop along a section, with its coordinates and image items, and parcels it field by
 * field. Strings go first, then the coordinates as nullable values, then the items through
 * Item.CREATOR; the constructor reads them in that exact order.
 */
package com.telmelor.telmelor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A stop along a section of a route.
 */
public class Stop implements Parcelable {
    private String name;
    private String description;
    private String image;
    private Double lat;
    private Double lng;
    private List<Item> items;

    protected Stop(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
        // readValue returns the boxed Double written by writeValue, or null when the coordinate
        // was null.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        items = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel in) {
            return new Stop(in);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeValue(lat);
        dest.writeValue(lng);
        // writeTypedList writes a marker for a null list, so items read back as null, not empty.
        dest.writeTypedList(items);
    }
}
