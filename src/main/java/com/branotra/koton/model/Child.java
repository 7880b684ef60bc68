/*
 * Parcelable record of a child's gender, id, birth date in string and long form, city id and name.
 * writeToParcel and the Parcel constructor move the six fields in one fixed order, and CREATOR
 * lets Android rebuild instances.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Child implements Parcelable {
    private int gender;
    private int childrenId;
    private String birthDateStr;
    /**
     * Kept apart from birthDateStr; nothing here keeps the two in step, so setting one leaves the
     * other unchanged.
     */
    private long birthdate;
    private String cityId;
    private String name;

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public int getChildrenId() {
        return childrenId;
    }

    public String getBirthDateStr() {
        return birthDateStr;
    }

    public long getBirthdate() {
        return birthdate;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setChildrenId(int childrenId) {
        this.childrenId = childrenId;
    }

    public void setBirthDateStr(String birthDateStr) {
        this.birthDateStr = birthDateStr;
    }

    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is gender, childrenId, birthDateStr, birthdate, cityId, name; the Parcel
        // constructor must read in exactly this order because a Parcel stores values by position.
        dest.writeInt(this.gender);
        dest.writeInt(this.childrenId);
        dest.writeString(this.birthDateStr);
        dest.writeLong(this.birthdate);
        dest.writeString(this.cityId);
        dest.writeString(this.name);
    }

    /**
     * Builds an empty child; cityId and name have no setters, so they stay null on this path.
     */
    public Child() {
    }

    protected Child(Parcel in) {
        this.gender = in.readInt();
        this.childrenId = in.readInt();
        this.birthDateStr = in.readString();
        this.birthdate = in.readLong();
        this.cityId = in.readString();
        this.name = in.readString();
    }

    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel source) {
            return new Child(source);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
