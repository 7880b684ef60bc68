package com.segmentify.segmentifyandroidsdk.model;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * A product added to or removed from the basket.
 */
public class BasketModel {
    private String step;
    private String productId;
    private int quantity;
    private double price;
    private String lang;

    public void setStep(String step) {
        this.step = step;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
