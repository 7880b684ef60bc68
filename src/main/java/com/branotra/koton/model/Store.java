/*
 * Holds one store's address, latitude and longitude as strings, city and county ids and names, and
 * the store's id, name and phone, all read-only through getters. It moves between Android
 * components as a Parcel rebuilt through CREATOR. KEY is a public constant string callers can use
 * as a lookup name.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Store implements Parcelable {
    public static final String KEY = "key.store";

    private String address;
    /**
     * Coordinates are strings, so callers must parse them before using them as numbers; a null or
     * malformed value fails there, not here.
     */
    private String lattitude;
    private String longitude;
    private String storeCityId;
    private String storeCityName;
    private String storeCountyId;
    private String storeCountyName;
    private String storeId;
    private String storeName;
    private String storePhone;

    public String getAddress() {
        return address;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStoreCityId() {
        return storeCityId;
    }

    public String getStoreCityName() {
        return storeCityName;
    }

    public String getStoreCountyId() {
        return storeCountyId;
    }

    public String getStoreCountyName() {
        return storeCountyName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    /**
     * Protected and the only constructor, so code outside this package and its subclasses gets a
     * Store only from CREATOR or by reflection.
     */
    protected Store(Parcel in) {
        address = in.readString();
        lattitude = in.readString();
        longitude = in.readString();
        storeCityId = in.readString();
        storeCityName = in.readString();
        storeCountyId = in.readString();
        storeCountyName = in.readString();
        storeId = in.readString();
        storeName = in.readString();
        storePhone = in.readString();
    }

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(lattitude);
        dest.writeString(longitude);
        dest.writeString(storeCityId);
        dest.writeString(storeCityName);
        dest.writeString(storeCountyId);
        dest.writeString(storeCountyName);
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(storePhone);
    }
}
