/*
 * Serializable line of a shopping cart: item id, an int entry number, product id, SKU and parent
 * SKU, name, brand, category, image, size, color, current and old price, quantity, stock, and the
 * sizes and color codes to choose from. Most fields have setters; itemId, sku, categoryName,
 * oldPrice and colorCodes can only be read.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartItem implements Serializable {

    private String itemId;
    /**
     * An int here but a String in FavouriteProductModel, so moving an entry number between the two
     * needs a conversion.
     */
    private int entryNumber;
    private String productId;
    private String sku;
    private String parentSku;
    private String name;
    private String brand;
    private String categoryName;
    private String image;
    private String size;
    private String color;
    /**
     * Price strings are stored as given; no arithmetic happens in this class.
     */
    private String price;
    private String oldPrice;
    /**
     * Quantity and stock are separate ints, and the setters keep no rule between them, so any
     * limit of quantity by stock is left to the caller.
     */
    private int quantity;
    private int stock;
    /**
     * The size list can be replaced through setSizeList, while colorCodes has no setter here.
     */
    private List<SizeListItemModel> sizeList;
    private List<ColorCodeModel> colorCodes;

    public String getItemId() {
        return itemId;
    }

    public int getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(int entryNumber) {
        this.entryNumber = entryNumber;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return sku;
    }

    public String getParentSku() {
        return parentSku;
    }

    public void setParentSku(String parentSku) {
        this.parentSku = parentSku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<SizeListItemModel> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<SizeListItemModel> sizeList) {
        this.sizeList = sizeList;
    }

    public List<ColorCodeModel> getColorCodes() {
        return colorCodes;
    }
}
