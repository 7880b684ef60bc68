/*
 * Serializable favourite product entry: ids, name, image, chosen color and size, the sizes and
 * color codes on offer, and current and old price as Strings. Only product id, color, size and
 * size list can be changed through this class.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class FavouriteProductModel implements Serializable {

    /**
     * A String here, while ShoppingCartItem keeps its entry number as an int.
     */
    private String entryNumber;
    private String productId;
    private String parentSku;
    private String name;
    private String image;
    private String color;
    private String size;
    private List<SizeListItemModel> sizeList;
    private List<ColorCodeModel> colorCodes;
    /**
     * Both prices are text, so any formatting or comparison is done by the caller.
     */
    private String price;
    private String oldPrice;

    public String getEntryNumber() {
        return entryNumber;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getParentSku() {
        return parentSku;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }
}
