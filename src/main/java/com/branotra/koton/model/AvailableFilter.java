/*
 * Parcelable holder for two string lists, category and gender. writeToParcel and the Parcel
 * constructor must handle the lists in the same order.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AvailableFilter implements Parcelable {
    private List<String> category;
    private List<String> gender;

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public List<String> getGender() {
        return gender;
    }

    public void setGender(List<String> gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Category is written first and gender second; reordering one side without the other swaps
        // the lists when read back.
        dest.writeStringList(category);
        dest.writeStringList(gender);
    }

    /**
     * The only constructor; it rebuilds each list as an ArrayList, and a list written as null
     * comes back null.
     */
    protected AvailableFilter(Parcel in) {
        category = in.createStringArrayList();
        gender = in.createStringArrayList();
    }

    public static final Creator<AvailableFilter> CREATOR = new Creator<AvailableFilter>() {
        @Override
        public AvailableFilter createFromParcel(Parcel in) {
            return new AvailableFilter(in);
        }

        @Override
        public AvailableFilter[] newArray(int size) {
            return new AvailableFilter[size];
        }
    };
}
