/*
 * Keeps the current customer, the cart id and the start-up settings in static fields shared across
 * the app, and mirrors the customer and cart into preferences through PrefUtil. An initialization
 * reply overwrites every one of these fields at once. The login paths set only the customer and
 * the cart, then post LoggedInEvent on the default EventBus. Screens read the state through the
 * getters and public fields, so each value stays as last set until the next reply or login.
 */
package com.branotra.koton.utils;

import android.content.Context;
import android.text.TextUtils;

import com.branotra.koton.events.LoggedInEvent;
import com.branotra.koton.events.LoggedOutEvent;
import com.branotra.koton.model.Customer;
import com.branotra.koton.model.Language;
import com.branotra.koton.model.URLModel;
import com.branotra.koton.model.UserData;
import com.branotra.koton.model.response.FacebookNewUserDataResponse;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.model.response.SignupResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the customer and the start-up settings of the last InitializationResponse for the screens.
 */
public final class CustomerUtils {

    private static Customer customer;
    /**
     * Null until a reply, a login or setShoppingCartId sets it.
     */
    private static String shoppingCartId;

    public static URLModel deliveryDetail;
    public static URLModel sss;
    public static URLModel membershipContract;
    public static URLModel campaigns;
    public static URLModel sizeChart;
    public static URLModel personalDataProtection;
    public static URLModel masterpassTermsAndConditions;
    public static String searchBarText;
    /**
     * Starts as an empty list and is replaced by whatever list the reply holds.
     */
    public static List<Language> languages = new ArrayList<>();
    public static boolean couponUsageEnabled;
    public static boolean imageSearchEnabled;
    public static boolean masterpassEnabled;
    public static String deliveryText;

    private CustomerUtils() {
    }

    /**
     * A reply that brings a guest after a customer (log out, expired session) posts LoggedOutEvent.
     */
    public static void handleInitializationResponse(Context context, InitializationResponse response) {
        // Read before the customer is replaced; comparing it with isLoggedIn after the update is
        // how a logout is detected.
        boolean wasLoggedIn = isLoggedIn();
        PrefUtil.putCustomerToPref(context, response);
        customer = response.getCustomer();
        // The cart id is read back from preferences after they are written, not taken from the
        // reply.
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
        // Only a change from logged in to not logged in posts the event. A guest reply for a
        // guest, or one customer replacing another, posts nothing.
        if (wasLoggedIn && !isLoggedIn()) {
            EventBus.getDefault().post(new LoggedOutEvent());
        }
    }

    public static void handleSignUpResponse(Context context, SignupResponse response) {
        handleLogin(context, response.getCustomer(), response.getUserData());
    }

    public static void handleFBSignUpResponse(Context context, FacebookNewUserDataResponse response) {
        // The Facebook sign-up reply passes no UserData, so the stored cart id stays as it was.
        handleLogin(context, response.getCustomer(), null);
    }

    /**
     * Keeps the customer who logged in (and the cart the reply names, if any) and posts LoggedInEvent.
     */
    public static void handleLogin(Context context, Customer loggedInCustomer, UserData userData) {
        customer = loggedInCustomer;
        // When userData is null the previous cart id is kept and saved with the new customer.
        if (userData != null) {
            shoppingCartId = userData.getShoppingCartId();
        }
        PrefUtil.putCustomerToPref(context, customer, shoppingCartId);
        // Posted for any customer passed in, including one whose id is empty, for whom isLoggedIn
        // is false.
        EventBus.getDefault().post(new LoggedInEvent(customer));
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static boolean isLoggedIn() {
        // A null customer, or one with a null or empty id, counts as a guest.
        return customer != null && !TextUtils.isEmpty(customer.getCustomerId());
    }

    public static String getShoppingCartId() {
        return shoppingCartId;
    }

    public static void setShoppingCartId(Context context, String id) {
        // Memory and preferences are set together, so a later handleInitializationResponse, which
        // reads the id from preferences, gets the same value.
        shoppingCartId = id;
        PrefUtil.putShoppingCartId(context, id);
    }
}
