/*
 * Holds one stretch of a route, with its image items and its stops, and parcels it as three
 * strings followed by the two typed lists. The parcel constructor reads them back in that same
 * order, items before stops.
 */
package com.telmelor.telmelor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A stretch of a route with its stops.
 */
public class Section implements Parcelable {
    private String name;
    private String description;
    private String image;
    private List<Item> items;
    private List<Stop> stops;

    protected Section(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
        items = in.createTypedArrayList(Item.CREATOR);
        // A null stops list written by writeTypedList comes back as null, not as an empty list.
        stops = in.createTypedArrayList(Stop.CREATOR);
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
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

    public List<Item> getItems() {
        return items;
    }

    public List<Stop> getStops() {
        return stops;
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
        dest.writeTypedList(items);
        dest.writeTypedList(stops);
    }
}
