package com.branotra.koton.utils.event.trackers;

import com.branotra.koton.model.Product;
import com.branotra.koton.model.ShoppingCartItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the JSON strings the Facebook content parameters take: a list of content ids, or a list
 * of {"id", "quantity"} entries.
 */
public final class FacebookContentHelper {

    private FacebookContentHelper() {
    }

    public static String getContentIdListString(List<Product> products) {
        JSONArray array = new JSONArray();
        for (Product product : products) {
            array.put(product.getProductId());
        }
        return array.toString();
    }

    public static String getContentString(List<ShoppingCartItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (ShoppingCartItem item : items) {
                array.put(new JSONObject().put("id", item.getProductId()).put("quantity", item.getQuantity()));
            }
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, which these entries never have
        }
        return array.toString();
    }
}
