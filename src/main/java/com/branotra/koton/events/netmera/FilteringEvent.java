/*
 * Netmera custom event carrying a category name from item_category and a material from material,
 * each copied from a string map; absent keys leave null.
 */
package com.branotra.koton.events.netmera;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class FilteringEvent extends NetmeraEvent {
    private static final String EVENT_CODE = "eqz";

    @SerializedName("ea")
    private String material;

    @SerializedName("eb")
    private String categoryName;

    public FilteringEvent(HashMap<String, String> map) {
        setCategoryName(map.get("item_category"));
        setMaterial(map.get("material"));
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
