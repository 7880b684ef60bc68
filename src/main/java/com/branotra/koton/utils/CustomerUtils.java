package com.branotra.koton.utils;

import android.content.Context;
import android.text.TextUtils;

import com.branotra.koton.model.Customer;
import com.branotra.koton.model.Language;
import com.branotra.koton.model.URLModel;
import com.branotra.koton.model.response.InitializationResponse;

import java.util.List;

/**
 * Holds the customer and the start-up settings of the last InitializationResponse for the screens.
 */
public final class CustomerUtils {

    private static Customer customer;
    private static String shoppingCartId;

    public static URLModel deliveryDetail;
    public static URLModel sss;
    public static URLModel membershipContract;
    public static URLModel campaigns;
    public static URLModel sizeChart;
    public static URLModel personalDataProtection;
    public static URLModel masterpassTermsAndConditions;
    public static String searchBarText;
    public static List<Language> languages;
    public static boolean couponUsageEnabled;
    public static boolean imageSearchEnabled;
    public static boolean masterpassEnabled;
    public static String deliveryText;

    private CustomerUtils() {
    }

    public static void handleInitializationResponse(Context context, InitializationResponse response) {
        PrefUtil.putCustomerToPref(context, response);
        customer = response.getCustomer();
        shoppingCartId = PrefUtil.getShoppingCartId(context);
        deliveryDetail = response.getDeliveryDetail();
        sss = response.getSss();
        membershipContract = response.getMembershipContract();
        campaigns = response.getCampaigns();
        sizeChart = response.getSizeChart();
        personalDataProtection = response.getPersonalDataProtection();
        masterpassTermsAndConditions = response.getMasterpassTermsAndConditions();
        searchBarText = response.getSearchBarText();
        languages = response.getLanguages();
        couponUsageEnabled = response.isCouponUsageEnabled();
        imageSearchEnabled = response.isImageSearchEnabled();
        masterpassEnabled = response.isMasterpassEnabled();
        deliveryText = response.getDeliveryText();
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static boolean isLoggedIn() {
        return customer != null && !TextUtils.isEmpty(customer.getCustomerId());
    }

    public static String getShoppingCartId() {
        return shoppingCartId;
    }

    public static void setShoppingCartId(Context context, String id) {
        shoppingCartId = id;
        PrefUtil.putShoppingCartId(context, id);
    }
}
