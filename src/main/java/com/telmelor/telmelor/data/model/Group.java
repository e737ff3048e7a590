/*
 * Holds a named group of a park's items and passes it between Android components as a Parcelable.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them, and the
 * nested items are rebuilt through Item's CREATOR.
 */
package com.telmelor.telmelor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of a park's items, such as its flora or its fauna.
 */
public class Group implements Parcelable {
    private String name;
    private String description;
    private String mainImage;
    private List<Item> items;

    protected Group(Parcel in) {
        name = in.readString();
        description = in.readString();
        mainImage = in.readString();
        // createTypedArrayList pairs with writeTypedList below; a null list written there comes
        // back as null rather than empty.
        items = in.createTypedArrayList(Item.CREATOR);
    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild Groups from a
     * Parcel.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMainImage() {
        return mainImage;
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
        dest.writeString(mainImage);
        dest.writeTypedList(items);
    }
}
