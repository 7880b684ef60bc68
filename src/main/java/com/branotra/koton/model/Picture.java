/*
 * Holds one image's default flag and its large and medium image addresses. It passes between
 * Android components as a Parcel rebuilt through CREATOR.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Picture implements Parcelable {
    private boolean isDefault;
    private String largeImage;
    private String mediumImage;

    public boolean isDefault() {
        return isDefault;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.largeImage);
        dest.writeString(this.mediumImage);
    }

    public Picture() {
    }

    protected Picture(Parcel in) {
        this.isDefault = in.readByte() != 0;
        this.largeImage = in.readString();
        this.mediumImage = in.readString();
    }

    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
