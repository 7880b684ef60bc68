package com.netmera.events.commerce;

import com.netmera.NetmeraEvent;

/*
 * Stand-in for the push/analytics SDK (com.netmera), which no registry serves; written from the app's calls.
 * A quantity of a product went into the cart, with the price the app gives for it.
 */
public class NetmeraEventCartAddProduct extends NetmeraEvent {
    private final NetmeraProduct product;
    private final int count;
    private final double price;

    public NetmeraEventCartAddProduct(NetmeraProduct product, int count, double price) {
        this.product = product;
        this.count = count;
        this.price = price;
    }

    public NetmeraProduct getProduct() {
        return product;
    }

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    @Override
    protected String eventCode() {
        return "cart_add_product";
    }
}
