/*
 * Holds one product's ids, name, share link, prices as strings, sizes, options, image and
 * thumbnail lists, description, material, color, app discount values, model code and a human model
 * record. All fields are read through getters; only the selected cart id and the favourite flag
 * can be changed after creation. It is Serializable, so SizeListItemModel, OptionModel and
 * HumanModel must be serializable too for a product holding them to be written.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {
    private String productId;
    private String shareUrl;
    private String sku;
    private String name;
    private String price;
    private String oldPrice;
    private List<SizeListItemModel> sizes;
    private List<OptionModel> options;
    /**
     * Images and thumbs are separate lists; nothing here checks that they have the same length or
     * line up by index.
     */
    private List<String> images;
    private String selectedShoppingCartId;
    private String productDescription;
    private String productMaterial;
    private String color;
    private String appDiscountPrice;
    private String appDiscountRate;
    private String modelCode;
    private HumanModel humanModel;
    /**
     * A primitive boolean, so it reads false until set or deserialized.
     */
    private boolean favourite;
    private List<String> thumbs;

    public String getAppDiscountRate() {
        return appDiscountRate;
    }

    public String getAppDiscountPrice() {
        return appDiscountPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public List<SizeListItemModel> getSizes() {
        return sizes;
    }

    public List<OptionModel> getOptions() {
        return options;
    }

    public List<String> getImages() {
        return images;
    }

    public String getSelectedShoppingCartId() {
        return selectedShoppingCartId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductMaterial() {
        return productMaterial;
    }

    public String getColor() {
        return color;
    }

    public HumanModel getHumanModel() {
        return humanModel;
    }

    public void setSelectedShoppingCartId(String selectedShoppingCartId) {
        this.selectedShoppingCartId = selectedShoppingCartId;
    }

    public String getModelCode() {
        return modelCode;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public List<String> getThumbs() {
        return thumbs;
    }
}
