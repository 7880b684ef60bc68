/*
 * Holds one price record: currency, region and tax ids, a tax flag and ratio, and price, first,
 * installment and discount values as strings, plus two numeric original prices. It exposes only
 * getters and is carried between Android components as a Parcel rebuilt through CREATOR.
 */
package com.branotra.koton.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {

    private int currencyId;
    /**
     * Prices and ratios are kept as strings exactly as received; no number parsing or formatting
     * happens here.
     */
    private String firstPrice;
    private String installmentPrice;
    private String price;
    private int regionId;
    private int regionTaxId;
    private boolean taxIncluded;
    private String taxRatio;
    private int taxTypeId;
    private String discountRatio;
    /**
     * Package-private, unlike the other fields, so code in this package can read and write these
     * two doubles without the getters.
     */
    double originalPrice;
    double originalfirstPrice;

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getOriginalfirstPrice() {
        return originalfirstPrice;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public String getDiscountRatio() {
        return discountRatio;
    }

    public String getFirstPrice() {
        return firstPrice;
    }

    public String getInstallmentPrice() {
        return installmentPrice;
    }

    public String getPrice() {
        return price;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getRegionTaxId() {
        return regionTaxId;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public String getTaxRatio() {
        return taxRatio;
    }

    public int getTaxTypeId() {
        return taxTypeId;
    }

    public Price() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currencyId);
        dest.writeString(this.firstPrice);
        dest.writeString(this.installmentPrice);
        dest.writeString(this.price);
        dest.writeInt(this.regionId);
        dest.writeInt(this.regionTaxId);
        // Stored as a byte, 1 for true and 0 for false; any nonzero byte reads back as true.
        dest.writeByte(this.taxIncluded ? (byte) 1 : (byte) 0);
        dest.writeString(this.taxRatio);
        dest.writeInt(this.taxTypeId);
        dest.writeString(this.discountRatio);
        // Both doubles go last. Adding a field before them requires the same insertion in the
        // reader, or the original prices come back wrong.
        dest.writeDouble(originalPrice);
        dest.writeDouble(originalfirstPrice);
    }

    protected Price(Parcel in) {
        this.currencyId = in.readInt();
        this.firstPrice = in.readString();
        this.installmentPrice = in.readString();
        this.price = in.readString();
        this.regionId = in.readInt();
        this.regionTaxId = in.readInt();
        this.taxIncluded = in.readByte() != 0;
        this.taxRatio = in.readString();
        this.taxTypeId = in.readInt();
        this.discountRatio = in.readString();
        this.originalPrice = in.readDouble();
        this.originalfirstPrice = in.readDouble();
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
