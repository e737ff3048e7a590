/*
 * Describes a walking route and moves it between components as a Parcelable, nesting its Start and
 * its Sections. Every text field travels as a string, and the parcel constructor reads the twelve
 * fields in the same order writeToParcel writes them; a new field has to go in at the same place
 * on both sides.
 */
package com.telmelor.telmelor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A walking route of a park: its start, then its sections with their stops.
 */
public class Route implements Parcelable {
    private String name;
    private String duration;
    private String difficulty;
    /**
     * Length and duration are kept as text, so any units stay inside the string.
     */
    private String length;
    private String enableFor;
    private String track;
    private String mainImage;
    private String gpxUrl;
    private String description;
    private String comments;
    private Start start;
    private List<Section> sections;

    protected Route(Parcel in) {
        name = in.readString();
        duration = in.readString();
        difficulty = in.readString();
        length = in.readString();
        enableFor = in.readString();
        track = in.readString();
        mainImage = in.readString();
        gpxUrl = in.readString();
        description = in.readString();
        comments = in.readString();
        // readParcelable needs Start's class loader to find its CREATOR; it pairs with
        // writeParcelable below, which also records a null start as null.
        start = in.readParcelable(Start.class.getClassLoader());
        // Each Section is rebuilt through Section.CREATOR with its own items and stops, so one
        // route parcel carries the whole tree.
        sections = in.createTypedArrayList(Section.CREATOR);
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getLength() {
        return length;
    }

    public String getEnableFor() {
        return enableFor;
    }

    public String getTrack() {
        return track;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getGpxUrl() {
        return gpxUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getComments() {
        return comments;
    }

    public Start getStart() {
        return start;
    }

    public List<Section> getSections() {
        return sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(difficulty);
        dest.writeString(length);
        dest.writeString(enableFor);
        dest.writeString(track);
        dest.writeString(mainImage);
        dest.writeString(gpxUrl);
        dest.writeString(description);
        dest.writeString(comments);
        // flags are passed on so the nested Start is written under the same conditions as this
        // route.
        dest.writeParcelable(start, flags);
        dest.writeTypedList(sections);
    }
}
