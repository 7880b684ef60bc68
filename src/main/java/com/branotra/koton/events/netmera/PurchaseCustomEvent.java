/*
 * Netmera purchase event filled from a string map: city, payment_type and shipping_type are copied
 * as text, and five numeric entries are parsed only when present and non-empty. coupon has a
 * setter, but the constructor reads no coupon key, so it stays null unless set afterwards.
 * eventCode returns the fixed code.
 */
package com.branotra.koton.events.netmera;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class PurchaseCustomEvent extends NetmeraEvent {

    private static final String EVENT_CODE = "ngj";

    @SerializedName("ea")
    private String city;

    @SerializedName("eb")
    private String shippingType;

    /**
     * Boxed so that an absent number stays null instead of becoming 0.
     */
    @SerializedName("ec")
    private Integer itemCount;

    @SerializedName("el")
    private Double discount;

    @SerializedName("ep")
    private Double shippingCost;

    @SerializedName("eq")
    private Double grandTotal;

    @SerializedName("er")
    private Double subTotal;

    @SerializedName("ee")
    private String coupon;

    @SerializedName("ef")
    private String paymentMethod;


    public PurchaseCustomEvent(HashMap<String, String> map) {
        setCity(map.get("city"));
        setPaymentMethod(map.get("payment_type"));
        setShippingType(map.get("shipping_type"));
        // The keys mix camelCase and snake_case (itemCount, subTotal and grandTotal against
        // shipping_cost), so each must match the sender's map exactly. Values parse with a dot as
        // the decimal separator: "3" gives 3 and "12.50" gives 12.5, while "12,50", or "3.0" for
        // itemCount, throws NumberFormatException.
        if (!TextUtils.isEmpty(map.get("itemCount")))
            setItemCount(Integer.valueOf(map.get("itemCount")));
        if (!TextUtils.isEmpty(map.get("discount")))
            setDiscount(Double.valueOf(map.get("discount")));
        if (!TextUtils.isEmpty(map.get("subTotal")))
            setSubTotal(Double.valueOf(map.get("subTotal")));
        if (!TextUtils.isEmpty(map.get("grandTotal")))
            setGrandTotal(Double.valueOf(map.get("grandTotal")));
        if (!TextUtils.isEmpty(map.get("shipping_cost")))
            setShippingCost(Double.valueOf(map.get("shipping_cost")));
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setShippingCost(Double shippingCost) {
        this.shippingCost = shippingCost;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
