/*
 * Netmera custom event built from a string map: item_id and item_name fill two fields, and
 * eventCode returns the fixed code that identifies the event.
 */
package com.branotra.koton.events.netmera;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class AddToFavoriteEvent extends NetmeraEvent {
    private static final String EVENT_CODE = "jkm";

    @SerializedName("ea")
    private String productId;

    @SerializedName("eb")
    private String productName;

    /**
     * Absent keys leave the field null; no validation is done.
     */
    public AddToFavoriteEvent(HashMap<String, String> map) {
        setProductName(map.get("item_name"));
        setProductId(map.get("item_id"));
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
