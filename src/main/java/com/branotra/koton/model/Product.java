/*
 * Serializable product as listed: ids, name, prices, image URL, favourite flag, app discount price
 * and rate, and a ProductModel. Most fields have setters; sku, appDiscountPrice and
 * appDiscountRate can only be read.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class Product implements Serializable {

    private String productId;
    private String sku;
    private String name;
    /**
     * price and oldPrice are text; the class never compares them or works out a discount from
     * them.
     */
    private String price;
    private String oldPrice;
    private String imageUrl;
    /**
     * Starts false, and within this class only setFavourite changes it.
     */
    private boolean favourite;
    /**
     * Kept apart from price; nothing here decides which of the two prices applies.
     */
    private String appDiscountPrice;
    private String appDiscountRate;
    private ProductModel productModel;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getAppDiscountPrice() {
        return appDiscountPrice;
    }

    public String getAppDiscountRate() {
        return appDiscountRate;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }
}
