/*
 * Holds one selectable option's id, icon, display order, selected and exhausted flags and name,
 * all read-only through getters. It moves between Android components by being flattened into a
 * Parcel and rebuilt through CREATOR.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Option implements Parcelable {

    private int optionId;
    private String iconImage;
    private int displayOrder;
    private boolean isSelected;
    private boolean isExhausted;
    private String name;

    public String getName() {
        return name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getIconImage() {
        return iconImage;
    }

    public boolean isExhausted() {
        return isExhausted;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getOptionId() {
        return optionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.optionId);
        dest.writeString(this.iconImage);
        dest.writeInt(this.displayOrder);
        // Each flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExhausted ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
    }

    public Option() {
    }

    protected Option(Parcel in) {
        this.optionId = in.readInt();
        this.iconImage = in.readString();
        this.displayOrder = in.readInt();
        // Any nonzero byte reads back as true.
        this.isSelected = in.readByte() != 0;
        this.isExhausted = in.readByte() != 0;
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
