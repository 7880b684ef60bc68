/*
 * Collects the choices needed to place one order: delivery and fast delivery options, payment
 * method, card details, billing and delivery addresses, tax and national ids, the useERecipe and
 * useMasterPass flags and a responseToken. It has only the implicit no-argument constructor plus a
 * getter and setter per field, so callers build it field by field; object fields start as null and
 * flags as false until set. No setter checks its input or links one field to another.
 */
package com.branotra.koton.model.request;

import com.branotra.koton.model.CreditCartInfoRequestModel;
import com.branotra.koton.model.CustomerAddressListItem;

public class PlaceOrderRequest {
    private String deliveryMethod;
    private String fastDeliveryMethodOption;
    private String paymentMethod;
    /**
     * Defaults to false; setting it true does not copy deliveryAddress into billingAddress, which
     * is still kept and sent as set.
     */
    private boolean useDeliveryAddressForBillingAddress;
    /**
     * Stores the caller's reference, so later changes to that object show through this request.
     */
    private CreditCartInfoRequestModel creditCartInfoRequestModel;
    /**
     * Both address fields share the CustomerAddressListItem type and stay null unless their
     * setters are called.
     */
    private CustomerAddressListItem billingAddress;
    private CustomerAddressListItem deliveryAddress;
    private String taxNumber;
    private String nationalId;
    private boolean useERecipe;
    private boolean useMasterPass;
    /**
     * Null until setResponseToken is called; nothing here ties it to useMasterPass.
     */
    private String responseToken;

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getFastDeliveryMethodOption() {
        return fastDeliveryMethodOption;
    }

    public void setFastDeliveryMethodOption(String fastDeliveryMethodOption) {
        this.fastDeliveryMethodOption = fastDeliveryMethodOption;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public boolean isUseDeliveryAddressForBillingAddress() {
        return useDeliveryAddressForBillingAddress;
    }

    public void setUseDeliveryAddressForBillingAddress(boolean useDeliveryAddressForBillingAddress) {
        this.useDeliveryAddressForBillingAddress = useDeliveryAddressForBillingAddress;
    }

    public CreditCartInfoRequestModel getCreditCartInfoRequestModel() {
        return creditCartInfoRequestModel;
    }

    public void setCreditCartInfoRequestModel(CreditCartInfoRequestModel creditCartInfoRequestModel) {
        this.creditCartInfoRequestModel = creditCartInfoRequestModel;
    }

    public CustomerAddressListItem getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(CustomerAddressListItem billingAddress) {
        this.billingAddress = billingAddress;
    }

    public CustomerAddressListItem getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(CustomerAddressListItem deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public boolean isUseERecipe() {
        return useERecipe;
    }

    public void setUseERecipe(boolean useERecipe) {
        this.useERecipe = useERecipe;
    }

    public boolean isUseMasterPass() {
        return useMasterPass;
    }

    public void setUseMasterPass(boolean useMasterPass) {
        this.useMasterPass = useMasterPass;
    }

    public String getResponseToken() {
        return responseToken;
    }

    public void setResponseToken(String responseToken) {
        this.responseToken = responseToken;
    }
}
