/*
 * Builds a Netmera cart-add event from a string map: item_id, item_name and price make a
 * NetmeraProduct, and quantity and price fill the event's count and amount.
 */
package com.branotra.koton.events.netmera;

import com.netmera.events.commerce.NetmeraEventCartAddProduct;
import com.netmera.events.commerce.NetmeraProduct;

import java.util.HashMap;

public class AddToCartEvent extends NetmeraEventCartAddProduct {

    public AddToCartEvent(HashMap<String, String> map) {
        // The regex drops each dot that has a comma somewhere after it, then the comma becomes a
        // decimal point, so "1.299,90" gives 1299.9 while "49.90" stays 49.9. The price is parsed
        // twice with the same result. A missing price throws NullPointerException, and a missing
        // or non-numeric quantity throws NumberFormatException.
        super(new NetmeraProduct.Builder(map.get("item_id"), map.get("item_name"), Double.parseDouble(map.get("price").replaceAll("\\.(?=.*,)", "").replace(",", "."))).build(),
                Integer.parseInt(map.get("quantity")),
                Double.parseDouble(map.get("price").replaceAll("\\.(?=.*,)", "").replace(",", ".")));
    }
}
