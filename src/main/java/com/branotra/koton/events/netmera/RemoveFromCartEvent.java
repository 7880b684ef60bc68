/*
 * Builds a Netmera cart-remove event from a string map: item_id, item_name and price make a
 * NetmeraProduct, and quantity is passed as the removed count.
 */
package com.branotra.koton.events.netmera;

import com.netmera.events.commerce.NetmeraEventCartRemoveProduct;
import com.netmera.events.commerce.NetmeraProduct;

import java.util.HashMap;

public class RemoveFromCartEvent extends NetmeraEventCartRemoveProduct {

    public RemoveFromCartEvent(HashMap<String, String> map) {
        // Price text is normalized as in AddToCartEvent: dots before a later comma are dropped and
        // the comma becomes a decimal point, so "1.299,90" becomes 1299.9. A missing price throws
        // NullPointerException, and a missing or non-numeric quantity throws
        // NumberFormatException.
        super(new NetmeraProduct.Builder(map.get("item_id"), map.get("item_name"), Double.parseDouble(map.get("price").replaceAll("\\.(?=.*,)", "").replace(",", "."))).build(),
                Integer.parseInt(map.get("quantity")));
    }
}
