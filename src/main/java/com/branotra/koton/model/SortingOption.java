/*
 * Holds one sort choice as a key, a value and a selected message, of which only the message can be
 * changed. It passes between Android components as a Parcel rebuilt through CREATOR.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SortingOption implements Parcelable {

    private String key, value, selectedMessage;

    public String getKey() {
        return key;
    }

    public String getSelectedMessage() {
        return selectedMessage;
    }

    public String getValue() {
        return value;
    }

    public void setSelectedMessage(String selectedMessage) {
        this.selectedMessage = selectedMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.selectedMessage);
    }

    public SortingOption() {
    }

    protected SortingOption(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.selectedMessage = in.readString();
    }

    public static final Parcelable.Creator<SortingOption> CREATOR = new Parcelable.Creator<SortingOption>() {
        @Override
        public SortingOption createFromParcel(Parcel source) {
            return new SortingOption(source);
        }

        @Override
        public SortingOption[] newArray(int size) {
            return new SortingOption[size];
        }
    };
}
