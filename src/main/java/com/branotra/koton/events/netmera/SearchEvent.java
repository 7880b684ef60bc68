/*
 * Turns a map of string parameters into a Netmera search event whose fields Gson writes under the
 * short keys on their annotations.
 */
package com.branotra.koton.events.netmera;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class SearchEvent extends NetmeraEvent {
    private static final String EVENT_CODE = "n:sr";

    @SerializedName("en")
    private String query;
    @SerializedName("ec")
    private Integer itemCount;

    public SearchEvent(HashMap<String, String> parameters) {
        setQuery(parameters.get("search_term"));
        // Item count is left null when the key is missing or empty; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(parameters.get("itemCount"))) setItemCount(Integer.valueOf(parameters.get("itemCount")));

    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
