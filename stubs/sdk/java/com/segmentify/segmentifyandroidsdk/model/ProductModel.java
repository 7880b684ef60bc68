package com.segmentify.segmentifyandroidsdk.model;

import java.util.ArrayList;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * A product the app reports.
 */
public class ProductModel {
    private String productId;
    private String title;
    private Double price;
    private Double oldPrice;
    private String image;
    private String url;
    private ArrayList<Object> categories;
    private String currency;
    private String lang;
    private boolean inStock;
    private boolean noUpdate;
    private int quantity;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategories(ArrayList<Object> categories) {
        this.categories = categories;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setNoUpdate(boolean noUpdate) {
        this.noUpdate = noUpdate;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
