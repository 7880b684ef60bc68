/*
 * Describes one size entry of a product: ids, stock count, value, quantity, cart id, display order
 * and an exists flag. All are read-only through getters and stay at Java defaults (0, false, null)
 * unless deserialization fills them.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

/**
 * heights holds further objects of this same SizeListItemModel type, so serializing one size also
 * walks every nested height.
 */
public class SizeListItemModel implements Serializable {
    private int productId;
    private String sizeId;
    private int stock;
    private String value;
    private int urunId;
    private String prodSizeId;
    private String shoppingCartId;
    private int quantity;
    /**
     * The fully qualified type names this same class. The list is null until filled, so check it
     * before iterating.
     */
    private List<com.branotra.koton.model.SizeListItemModel> heights;
    private int displayOrder;
    private boolean isExist;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public List<com.branotra.koton.model.SizeListItemModel> getHeights() {
        return heights;
    }

    public boolean isExist() {
        return isExist;
    }

    public int getProductId() {
        return productId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public int getStock() {
        return stock;
    }

    public String getValue() {
        return value;
    }

    public int getUrunId() {
        return urunId;
    }

    public String getProdSizeId() {
        return prodSizeId;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public int getQuantity() {
        return quantity;
    }
}
