/*
 * Netmera custom event filled from a string map with a coupon, a currency and an optional numeric
 * value; eventCode returns its fixed code.
 */
package com.branotra.koton.events.netmera;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class BeginCheckoutEvent extends NetmeraEvent {
    private static final String EVENT_CODE = "kod";

    /**
     * Boxed Double that stays null when no price entry is given.
     */
    @SerializedName("el")
    private Double value;

    @SerializedName("ea")
    private String coupon;

    @SerializedName("eb")
    private String currency;

    public BeginCheckoutEvent(HashMap<String, String> map) {
        setCoupon(map.get("coupon"));
        setCurrency(map.get("currency"));
        // TextUtils.isEmpty covers both a missing key and an empty string, so either one leaves
        // value null. Double.valueOf takes the raw text with no comma handling: "149.90" parses to
        // 149.9, but "149,90" throws NumberFormatException.
        if (!TextUtils.isEmpty(map.get("price")))
            setValue(Double.valueOf(map.get("price")));
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
