/*
 * Holds a cart's id and guid, its item list, four lists of message strings, boxed money totals and
 * tax, an order summary, email, delivery mode, item count and coupon state, each with a getter and
 * setter. It does no arithmetic: totals, count and coupon flag are stored as given and never
 * derived from the items. Keeping them consistent with shoppingCartItemList falls to whoever calls
 * the setters. Being Serializable, the nested items and summary must also be serializable for a
 * cart to be written.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCart implements Serializable {

    private String shoppingCartId;
    private String shoppingCartGuid;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList. The explicit
     * null matches Java's default and means there is no list until one is set.
     */
    private ArrayList<ShoppingCartItem> shoppingCartItemList = null;
    /**
     * Each message list starts null, not empty, so callers must check for null before iterating.
     */
    private List<String> suggestionMessages = null;
    private List<String> discountMessages = null;
    private List<String> moneyMessages = null;
    private List<String> warningMessages = null;
    /**
     * Totals are boxed Doubles that may be null; unboxing a null one throws NullPointerException.
     */
    private Double total;
    private Double shippingPrice;
    private Double subTotal;
    private Double grandTotal;
    private Double totalDiscount;
    private OrderSummary orderSummary;
    private String email;
    private Double totalTax;
    private String deliveryMode;
    /**
     * Also boxed, so an unset count is null rather than 0. It is kept separately from the item
     * list's size and can differ from it.
     */
    private Integer shoppingCartItemCount;
    private String couponCode;
    /**
     * Primitive, so it is false until set. Nothing here ties it to couponCode, so a code may be
     * present while this reads false.
     */
    private boolean couponApplied;

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public String getShoppingCartGuid() {
        return shoppingCartGuid;
    }

    public void setShoppingCartGuid(String shoppingCartGuid) {
        this.shoppingCartGuid = shoppingCartGuid;
    }

    public ArrayList<ShoppingCartItem> getShoppingCartItemList() {
        return shoppingCartItemList;
    }

    public void setShoppingCartItemList(ArrayList<ShoppingCartItem> shoppingCartItemList) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through
        // getShoppingCartItemList.
        this.shoppingCartItemList = shoppingCartItemList;
    }

    public List<String> getSuggestionMessages() {
        return suggestionMessages;
    }

    public void setSuggestionMessages(List<String> suggestionMessages) {
        this.suggestionMessages = suggestionMessages;
    }

    public List<String> getDiscountMessages() {
        return discountMessages;
    }

    public void setDiscountMessages(List<String> discountMessages) {
        this.discountMessages = discountMessages;
    }

    public List<String> getMoneyMessages() {
        return moneyMessages;
    }

    public void setMoneyMessages(List<String> moneyMessages) {
        this.moneyMessages = moneyMessages;
    }

    public List<String> getWarningMessages() {
        return warningMessages;
    }

    public void setWarningMessages(List<String> warningMessages) {
        this.warningMessages = warningMessages;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(Double shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(Double totalTax) {
        this.totalTax = totalTax;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public Integer getShoppingCartItemCount() {
        return shoppingCartItemCount;
    }

    public void setShoppingCartItemCount(Integer shoppingCartItemCount) {
        this.shoppingCartItemCount = shoppingCartItemCount;
    }

    public boolean getCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(boolean couponApplied) {
        this.couponApplied = couponApplied;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
