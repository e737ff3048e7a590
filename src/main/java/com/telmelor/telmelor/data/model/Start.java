/*
 * Holds a route's starting place and parcels it as three strings followed by its coordinates.
 * Latitude and longitude go through writeValue and readValue because they are boxed Doubles, which
 * keeps a missing coordinate as null where writeDouble could not.
 */
package com.telmelor.telmelor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a route starts.
 */
public class Start implements Parcelable {
    private String name;
    private String description;
    private String image;
    /**
     * Boxed so a coordinate missing from the data stays null.
     */
    private Double lat;
    private Double lng;

    protected Start(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
        // The cast matches writeValue(lat) below; lat is read before lng to mirror the write
        // order.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Start> CREATOR = new Creator<Start>() {
        @Override
        public Start createFromParcel(Parcel in) {
            return new Start(in);
        }

        @Override
        public Start[] newArray(int size) {
            return new Start[size];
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
    }
}
