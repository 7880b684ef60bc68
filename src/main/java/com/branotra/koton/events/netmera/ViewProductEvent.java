/*
 * Builds a Netmera product-view event from a parameter map through NetmeraProduct.Builder with id,
 * name, price and one category.
 */
package com.branotra.koton.events.netmera;

import com.netmera.events.commerce.NetmeraEventProductView;
import com.netmera.events.commerce.NetmeraProduct;

import java.util.Arrays;
import java.util.HashMap;

public class ViewProductEvent extends NetmeraEventProductView {
    public ViewProductEvent(HashMap<String, String> parameters) {
        // The "price" entry must be present and numeric, since Double.parseDouble throws on null
        // or unparsable text.
        super(new NetmeraProduct.Builder(parameters.get("item_id"),
                parameters.get("item_name"),
                Double.parseDouble(parameters.get("price")))
                .setCategoryNames(Arrays.asList(parameters.get("item_category")))
                .build());
    }
}
