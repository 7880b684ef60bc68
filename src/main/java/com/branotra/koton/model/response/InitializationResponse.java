/*
 * Bundles startup settings: user and customer data, cart item count, contract and policy URLs,
 * version and store-link fields, product badges, languages and several feature switches. Every
 * instance field is private with a getter only, so callers can read but not change it. Feature
 * switches come in two forms: favouritesDisabled, customerBalanceDisabled and pickUpInStoreEnabled
 * are strings that callers must interpret themselves, while forceUpdate, couponUsageEnabled,
 * imageSearchEnabled and masterpassEnabled are booleans defaulting to false.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Customer;
import com.branotra.koton.model.Language;
import com.branotra.koton.model.ProductsBadge;
import com.branotra.koton.model.URLModel;
import com.branotra.koton.model.UserData;

import java.util.List;

public class InitializationResponse extends BaseResponse {

    /**
     * Public and static, so it is available without an instance.
     */
    public final static String KEY = "key.initialization";

    private String favouritesDisabled;

    private String customerBalanceDisabled;

    private UserData userData;

    /**
     * Primitive int, so it reads 0 rather than null when no count was given.
     */
    private int shoppingCartItemCount;

    private String registerContractUrl;

    /**
     * Read by two getters, getDataPermissionUrl and getDataPermissionRequestUrl, which return the
     * same value.
     */
    private String dataPermissionRequestUrl;

    private String dataSecurityUrl;

    private String deliveryReturnUrl;

    /**
     * False unless set; forceUpdate, latestVersion and minVersion are exposed separately, and
     * nothing here compares the versions.
     */
    private boolean forceUpdate;

    private String latestVersion;

    private String storeLink;

    private Customer customer;

    private List<ProductsBadge> productBadges;

    private String minVersion;

    private String pickUpInStoreEnabled;

    /**
     * Each field from here down to masterpassTermsAndConditions holds a URLModel rather than a
     * plain String like the Url fields above.
     */
    private URLModel deliveryDetail;

    private URLModel sss;

    private URLModel membershipContract;

    private URLModel campaigns;

    private URLModel sizeChart;

    private URLModel personalDataProtection;

    private URLModel masterpassTermsAndConditions;

    private String searchBarText;

    private List<Language> languages;

    private boolean couponUsageEnabled;

    private boolean imageSearchEnabled;

    private boolean masterpassEnabled;

    private String deliveryText;

    public String getFavouritesDisabled() {
        return favouritesDisabled;
    }

    public String getCustomerBalanceDisabled() {
        return customerBalanceDisabled;
    }

    public UserData getUserData() {
        return userData;
    }

    public int getShoppingCartItemCount() {
        return shoppingCartItemCount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getRegisterContractUrl() {
        return registerContractUrl;
    }

    public String getDataPermissionUrl() {
        return dataPermissionRequestUrl;
    }

    public String getDataSecurityUrl() {
        return dataSecurityUrl;
    }

    public String getDeliveryReturnUrl() {
        return deliveryReturnUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public List<ProductsBadge> getProductBadges() {
        return productBadges;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getPickUpInStoreEnabled() {
        return pickUpInStoreEnabled;
    }

    public String getDataPermissionRequestUrl() {
        return dataPermissionRequestUrl;
    }

    public URLModel getDeliveryDetail() {
        return deliveryDetail;
    }

    public URLModel getSss() {
        return sss;
    }

    public URLModel getMembershipContract() {
        return membershipContract;
    }

    public URLModel getCampaigns() {
        return campaigns;
    }

    public URLModel getSizeChart() {
        return sizeChart;
    }

    public URLModel getPersonalDataProtection() {
        return personalDataProtection;
    }

    public URLModel getMasterpassTermsAndConditions() { return masterpassTermsAndConditions; }

    public String getSearchBarText() {
        return searchBarText;
    }

    public boolean isCouponUsageEnabled() {
        return couponUsageEnabled;
    }

    public boolean isImageSearchEnabled() {
        return imageSearchEnabled;
    }

    public boolean isMasterpassEnabled() {
        return masterpassEnabled;
    }

    public String getDeliveryText() {
        return deliveryText;
    }

    public List<Language> getLanguages() {
        return languages;
    }
}
