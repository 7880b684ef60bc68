package com.netmera.events.commerce;

import java.util.List;

/*
 * Stand-in for the push/analytics SDK (com.netmera), which no registry serves; written from the app's calls.
 * A product carried by the commerce events, made through its Builder.
 */
public class NetmeraProduct {
    private final String id;
    private final String name;
    private final double price;
    private final List<String> categoryNames;

    private NetmeraProduct(Builder builder) {
        id = builder.id;
        name = builder.name;
        price = builder.price;
        categoryNames = builder.categoryNames;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public static class Builder {
        private final String id;
        private final String name;
        private final double price;
        private List<String> categoryNames;

        public Builder(String id, String name, double price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }

        public Builder setCategoryNames(List<String> categoryNames) {
            this.categoryNames = categoryNames;
            return this;
        }

        public NetmeraProduct build() {
            return new NetmeraProduct(this);
        }
    }
}
