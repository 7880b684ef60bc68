package com.netmera.events.commerce;

import com.netmera.NetmeraEvent;

/*
 * Stand-in for the push/analytics SDK (com.netmera), which no registry serves; written from the app's calls.
 * A quantity of a product left the cart.
 */
public class NetmeraEventCartRemoveProduct extends NetmeraEvent {
    private final NetmeraProduct product;
    private final int count;

    public NetmeraEventCartRemoveProduct(NetmeraProduct product, int count) {
        this.product = product;
        this.count = count;
    }

    public NetmeraProduct getProduct() {
        return product;
    }

    public int getCount() {
        return count;
    }

    @Override
    protected String eventCode() {
        return "cart_remove_product";
    }
}
