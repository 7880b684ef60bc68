/*
 * Carries one order's identifiers, money totals, dates, payment and card fields, addresses,
 * product lines, status and summary as a plain mutable bean with a getter and setter per field.
 * Nothing here checks or derives values, and each setter stores exactly what it is given, null
 * included. It implements Serializable, so Java serialization writes the whole graph, including
 * the nested address, summary and product-list objects. Each of those must also be serializable,
 * or writing an order that holds them throws NotSerializableException.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {
    private String incrementId;
    /**
     * Money fields are boxed Doubles, so each can be null when unset. Unboxing a null one into a
     * double throws NullPointerException.
     */
    private Double grandTotal;
    private Double shippingTotal;
    private Double orderedTotal;
    private Double discountTotal;
    /**
     * Kept as a plain String; no parsing or format check happens here.
     */
    private String createDate;
    private String paymentMethod;
    private String creditCard;
    private String creditCardNumber;
    /**
     * The shipping and billing addresses are separate references. Nothing here keeps them apart or
     * in sync, so one object may be set as both.
     */
    private CustomerAddressListItem shippingAddress;
    private CustomerAddressListItem billingAddress;
    private List<OrdredProductModel> products;
    private String status;
    private String shippingDescription;
    private OrderSummary orderSummary;
    private String email;
    private String customerId;
    private String threeDSO;
    /**
     * A primitive int, so an order whose count was never set reads 0 rather than null, unlike the
     * boxed totals.
     */
    private int installmentCount;
    private String orderText;

    public String getIncrementId() {
        return incrementId;
    }

    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Double getShippingTotal() {
        return shippingTotal;
    }

    public void setShippingTotal(Double shippingTotal) {
        this.shippingTotal = shippingTotal;
    }

    public Double getOrderedTotal() {
        return orderedTotal;
    }

    public void setOrderedTotal(Double orderedTotal) {
        this.orderedTotal = orderedTotal;
    }

    public Double getDiscountTotal() {
        return discountTotal;
    }

    public void setDiscountTotal(Double discountTotal) {
        this.discountTotal = discountTotal;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public CustomerAddressListItem getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(CustomerAddressListItem shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public CustomerAddressListItem getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(CustomerAddressListItem billingAddress) {
        this.billingAddress = billingAddress;
    }

    public List<OrdredProductModel> getProducts() {
        // Returns this same list object, so changes made through it alter the order.
        return products;
    }

    public void setProducts(List<OrdredProductModel> products) {
        // Stores the caller's list reference directly with no copy, so later edits by the caller
        // show up in this order.
        this.products = products;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShippingDescription() {
        return shippingDescription;
    }

    public void setShippingDescription(String shippingDescription) {
        this.shippingDescription = shippingDescription;
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        // Only the field is stored; setting a new summary does not recompute any of the totals
        // above.
        this.orderSummary = orderSummary;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getThreeDSO() {
        return threeDSO;
    }

    public void setThreeDSO(String threeDSO) {
        this.threeDSO = threeDSO;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(int installmentCount) {
        this.installmentCount = installmentCount;
    }

    public String getOrderText() {
        return orderText;
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }
}
