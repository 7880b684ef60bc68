package com.netmera.events.commerce;

import com.netmera.NetmeraEvent;

/*
 * Stand-in for the push/analytics SDK (com.netmera), which no registry serves; written from the app's calls.
 * A product page was viewed.
 */
public class NetmeraEventProductView extends NetmeraEvent {
    private final NetmeraProduct product;

    public NetmeraEventProductView(NetmeraProduct product) {
        this.product = product;
    }

    public NetmeraProduct getProduct() {
        return product;
    }

    @Override
    protected String eventCode() {
        return "product_view";
    }
}
