/*
 * Turns a map of string parameters into a Netmera cart-view event carrying an optional subtotal
 * and item count, serialized by Gson under the annotated keys.
 */
package com.branotra.koton.events.netmera;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class ViewCartEvent extends NetmeraEvent {
    private static final String EVENT_CODE = "n:vt";

    @SerializedName("er")
    private Double subTotal;

    @SerializedName("ec")
    private Integer itemCount;

    public ViewCartEvent(HashMap<String, String> parameters) {
        // Each value is parsed only when present and non-empty, so a missing key leaves its field
        // null; text that does not parse throws NumberFormatException.
        if (!TextUtils.isEmpty(parameters.get("subTotal"))) setSubTotal(Double.parseDouble(parameters.get("subTotal")));
        if (!TextUtils.isEmpty(parameters.get("itemCount"))) setItemCount(Integer.parseInt(parameters.get("itemCount")));
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    @Override protected String eventCode() {
        return EVENT_CODE;
    }
}
