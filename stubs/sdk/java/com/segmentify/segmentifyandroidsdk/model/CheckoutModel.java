package com.segmentify.segmentifyandroidsdk.model;

import java.util.ArrayList;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * A basket at one step of checkout.
 */
public class CheckoutModel {
    private ArrayList<ProductModel> productList;
    private double totalPrice;
    private String orderNo;
    private String lang;

    public ArrayList<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductModel> productList) {
        this.productList = productList;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
