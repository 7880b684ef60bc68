/*
 * Turns a string parameter map into a Netmera category-view event holding a category name and id,
 * serialized under the annotated keys.
 */
package com.branotra.koton.events.netmera;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class ViewCategory extends NetmeraEvent {
    private static final String EVENT_CODE = "n:cv";

    @SerializedName("ef")
    private String categoryName;
    @SerializedName("ga")
    private String categoryId;

    public ViewCategory(HashMap<String, String> parameters) {
        // No checks are made here, so a key absent from the map leaves the matching field null.
        setCategoryName(parameters.get("item_category"));
        setCategoryId(parameters.get("categoryId"));
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
