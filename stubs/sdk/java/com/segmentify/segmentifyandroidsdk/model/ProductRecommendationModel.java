package com.segmentify.segmentifyandroidsdk.model;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * One recommended product.
 */
public class ProductRecommendationModel {
    private final String productId;
    private final String name;
    private final Double price;
    private final Double oldPrice;
    private final String image;

    public ProductRecommendationModel(ProductModel product) {
        productId = product.getProductId();
        name = product.getTitle();
        price = product.getPrice();
        oldPrice = product.getOldPrice();
        image = product.getImage();
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public String getImage() {
        return image;
    }
}
