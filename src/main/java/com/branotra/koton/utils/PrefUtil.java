/*
 * Keeps the customer session, app settings and cached lists and responses in one private
 * SharedPreferences file, named by CUSTOMER_SESSION, which every method opens. Plain values go
 * through the private getString and putString helpers, while lists and response objects are turned
 * into JSON with Gson when written and parsed back when read. The two putCustomerToPref overloads
 * spread a customer or an initialization response over several separate keys. Writes use apply(),
 * so the in-memory preferences change at once and the file on disk is updated later, off the
 * calling thread.
 */
package com.branotra.koton.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branotra.koton.model.Customer;
import com.branotra.koton.model.FavouriteProductModel;
import com.branotra.koton.model.response.AddressListResponse;
import com.branotra.koton.model.response.CustomerAddressResponse;
import com.branotra.koton.model.response.InitializationResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class PrefUtil {

    /**
     * Returned by several getters when their key was never written, and stored by
     * putCustomerToPref to clear the customer type and names.
     */
    public static final String EMPTY_STRING = "";
    public static final String TRUE = "1";
    public static final String INVALID_GUEST_ID = "";
    public static final String GUEST_ID = "DGDFGAASD";
    /**
     * Default that getShoppingCartId returns while no cart id has been stored.
     */
    public static final String INVALID_SHOPPING_CART_ID = "";
    public static final String GUEST_ADDRESSES = "ABSJSDFT";
    private static final String AUTH_TOKEN = "authenticationToken";
    private static final String GENDER = "GENDER";
    private static final String FAVOURITES_DISABLED = "favouritesDisabled";
    private static final String CUSTOMER_BALANCE_DISABLED = "customerBalanceDisabled";
    public static final String SHOPPING_CART_ID = "FGDFGBSFB";
    private static final String CUSTOMER_TYPE_KEY = "KLSJSDG";
    private static final String FIRST_NAME_KEY = "SharedPrefsFirstName";
    private static final String LAST_NAME_KEY = "SharedPrefsLastName";
    private static final String PICK_UP_IN_STORE_ENABLED = "pickUpInStoreEnabled";
    private static final String FAVOURITE_PRODUCTS_LIST = "FAVOURITE_PRODUCTS_LIST";
    /**
     * File name shared by every read and write here; changing it points all of them at a different
     * preferences file, so values stored earlier can no longer be read.
     */
    private static final String CUSTOMER_SESSION = "";
    private static final String APP_LANGUAGE = "APP_LANGUAGE";
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    private static final String CUSTOMER_ADDRESS_RESPONSE = "CUSTOMER_ADDRESS_RESPONSE";


    private PrefUtil() {
        //do nothing,can't be instantiated
    }

    /**
     * The fallback language is computed on every call, even when a stored language code exists and
     * is returned instead.
     */
    public static String getAppLanguage(Context context) {
        return getString(context, APP_LANGUAGE, LocaleUtils.getDisplayLanguage(context));
    }

    public static void putAppLanguage(Context context, String languageCode) {
        putString(context, APP_LANGUAGE, languageCode);
    }

    /**
     * Returns null until a token has been stored, so callers have to handle a null result.
     */
    public static String getAuthToken(Context context) {
        return getString(context, AUTH_TOKEN, null);
    }

    /**
     * Use when you want to set token null or non-null
     *
     * @param context - application context
     * @param token   - authenticationToken
     */
    public static void setAuthToken(Context context, String token) {
        // Passing null removes the key, as SharedPreferences treats putString with a null value as
        // remove, so getAuthToken goes back to returning null.
        putString(context, AUTH_TOKEN, token);
    }

    /**
     * Null, not EMPTY_STRING, is the default here, unlike the name and type getters.
     */
    public static String getGenderPref(Context context) {
        return getString(context, GENDER, null);
    }

    public static void putGenderPref(Context context, String gender) {
        putString(context, GENDER, gender);
    }

    public static String getFavouritesDisabled(Context context) {
        return getString(context, FAVOURITES_DISABLED, EMPTY_STRING);
    }

    public static void putFavouritesDisabled(Context context, String value) {
        putString(context, FAVOURITES_DISABLED, value);
    }

    public static String getCustomerBalanceDisabled(Context context) {
        return getString(context, CUSTOMER_BALANCE_DISABLED, EMPTY_STRING);
    }

    public static void putCustomerBalanceDisabled(Context context, String value) {
        putString(context, CUSTOMER_BALANCE_DISABLED, value);
    }

    public static String getShoppingCartId(Context context) {
        return getString(context, SHOPPING_CART_ID, INVALID_SHOPPING_CART_ID);
    }

    public static void putShoppingCartId(Context context, String value) {
        putString(context, SHOPPING_CART_ID, value);
    }

    public static void putCustomerType(Context context, String value) {
        putString(context, CUSTOMER_TYPE_KEY, value);
    }

    public static String getCustomerType(Context context) {
        return getString(context, CUSTOMER_TYPE_KEY, EMPTY_STRING);
    }

    public static void putFirstName(Context context, String value) {
        putString(context, FIRST_NAME_KEY, value);
    }

    public static String getFirstName(Context context) {
        return getString(context, FIRST_NAME_KEY, EMPTY_STRING);
    }

    public static void putLastName(Context context, String value) {
        putString(context, LAST_NAME_KEY, value);
    }

    public static String getLastName(Context context) {
        return getString(context, LAST_NAME_KEY, EMPTY_STRING);
    }

    /**
     * Only the entry stored under key is removed. Every other stored value stays.
     */
    public static void remove(Context context, String key) {
        // Opens the same file as the other helpers, so any key used elsewhere in this class can be
        // removed through this method.
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }

    /**
     * Each call opens its own editor and applies it, so a method that calls this several times,
     * such as putCustomerToPref, makes several separate writes rather than one batch.
     */
    private static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    private static void putLong(Context context, String key, Long value) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    private static long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static void putGuestAddressesToPref(Context context, AddressListResponse guestAddresses) {
        // The whole response is stored as one JSON string, replacing any earlier value.
        putString(context, GUEST_ADDRESSES, new Gson().toJson(guestAddresses));
    }

    public static AddressListResponse getGuestAddresses(Context context) {
        // Starting from an empty instance means callers get an empty response, not null, when no
        // guest addresses were ever stored.
        AddressListResponse addressList = new AddressListResponse();
        Gson gson = new Gson();
        String serializedAddressListString = getString(context, GUEST_ADDRESSES, null);
        if (serializedAddressListString != null) {
            addressList = gson.fromJson(serializedAddressListString, AddressListResponse.class);
        }
        return addressList;
    }

    /**
     * This method puts given customer into local preferences.
     *
     * @param ctx              context
     * @param customer         Customer model
     * @param shoppingCartId   id of cart of the current customer
     */
    public static void putCustomerToPref(Context ctx, Customer customer, String shoppingCartId) {
        // The customer must not be null, because its getters are called without a check;
        // shoppingCartId overwrites whatever cart id was stored before.
        putCustomerType(ctx, customer.getCustomerType());
        putFirstName(ctx, customer.getFirstName());
        putLastName(ctx, customer.getLastName());
        putShoppingCartId(ctx, shoppingCartId);
    }

    public static void putCustomerToPref(Context context, InitializationResponse initializationResponse) {
        // The cart id is overwritten only when user data is present; otherwise the previously
        // stored cart id stays.
        if (initializationResponse.getUserData() != null) {
            putShoppingCartId(context, initializationResponse.getUserData().getShoppingCartId());
        }
        putCustomerBalanceDisabled(context, initializationResponse.getCustomerBalanceDisabled());
        putFavouritesDisabled(context, initializationResponse.getFavouritesDisabled());
        Customer customer = initializationResponse.getCustomer();
        // Names and type are stored only for a customer with a non-empty id. A response with no
        // customer, or one whose id is "" or null, writes EMPTY_STRING to all three keys, so the
        // names of an earlier customer do not linger.
        if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
            putCustomerType(context, customer.getCustomerType());
            putFirstName(context, customer.getFirstName());
            putLastName(context, customer.getLastName());
        } else {
            putCustomerType(context, EMPTY_STRING);
            putFirstName(context, EMPTY_STRING);
            putLastName(context, EMPTY_STRING);
        }
    }

    public static void putPickUpInStoreEnabled(Context context, String pickUpInStoreEnabled) {
        putString(context, PICK_UP_IN_STORE_ENABLED, pickUpInStoreEnabled);
    }

    /**
     * The list is serialized to a JSON array and replaces any stored list; passing null stores the
     * JSON text for null.
     */
    public static void putFavouriteProductsList(List<FavouriteProductModel> productsList, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String productList = gson.toJson(productsList);
        prefs.edit().putString(FAVOURITE_PRODUCTS_LIST, productList).apply();
    }

    public static List<FavouriteProductModel> getFavouriteProductsList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        String serializedProductList = prefs.getString(FAVOURITE_PRODUCTS_LIST, null);
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so each item is parsed back as a
        // FavouriteProductModel and not as a generic map.
        Type type = new TypeToken<List<FavouriteProductModel>>() {
        }.getType();
        // Gson returns null for a null string, so this returns null when no list was ever stored,
        // not an empty list.
        return gson.fromJson(serializedProductList, type);
    }

    public static void putSearchHistory(List<String> searchHistoryList, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        String json = new Gson().toJson(searchHistoryList);
        prefs.edit().putString(SEARCH_HISTORY, json).apply();
    }

    public static List<String> getSearchHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        String serializedSearchHistory = prefs.getString(SEARCH_HISTORY, null);
        Gson gson = new Gson();
        List<String> searchHistory = new ArrayList<>();
        // The raw ArrayList class is the target type, so Gson builds each element from its JSON
        // value; the strings written by putSearchHistory therefore come back as strings.
        Type type = searchHistory.getClass();
        // Returns null when no search history has been stored yet.
        return gson.fromJson(serializedSearchHistory, type);
    }

    public static CustomerAddressResponse getCustomerAddressResponse(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        String serializedCustomerAddressResponse = prefs.getString(CUSTOMER_ADDRESS_RESPONSE, null);
        Gson gson = new Gson();
        CustomerAddressResponse customerAddressResponse = new CustomerAddressResponse();
        // The runtime class of a fresh instance is CustomerAddressResponse, so the JSON is parsed
        // into that class; with nothing stored the result is null.
        Class<? extends CustomerAddressResponse> type = customerAddressResponse.getClass();
        return gson.fromJson(serializedCustomerAddressResponse, type);
    }

    public static void setCustomerAddressLocal(Context context, CustomerAddressResponse customerAddressResponse) {
        SharedPreferences prefs = context.getSharedPreferences(CUSTOMER_SESSION, Context.MODE_PRIVATE);
        String json = new Gson().toJson(customerAddressResponse);
        // Replaces any previously stored address response under the same key.
        prefs.edit().putString(CUSTOMER_ADDRESS_RESPONSE, json).apply();
    }
}
