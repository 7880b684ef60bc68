/*
 * Keeps one process-wide list of TrackerProvider objects and sends each TrackedEvent to all of
 * them. Callers register providers first. They then call init once with the Application, which
 * starts every provider in registration order and closes the list to further registration. After
 * that, trackEvent queues work on the main looper, where each provider receives the event through
 * trackIfGood. The constants are the parameter keys that EventUtils writes into events.
 */
package com.branotra.koton.utils.event;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class EventTracker {
    /**
     * Each constant's string is the key stored in TrackedEvent's parameter map, so changing a
     * string changes the key that EventUtils writes.
     */
    public static final String INSTANCE_ID = "instanceId";
    public static final String ITEM_COUNT = "itemCount";
    public static final String DISCOUNT = "discount";
    public static final String BRAND_NAME = "brandName";
    public static final String PRODUCT_NAME = "item_name";
    public static final String SEARCH_TEXT = "search_term";
    public static final String SUCCESS = "success";
    public static final String SUB_TOTAL = "subTotal";
    public static final String PRODUCTS = "products";
    public static final String EMAIL = "email";
    public static final String PRODUCT_ID = "item_id";
    public static final String USER_ID = "user_id";
    public static final String ORDER_MODEL = "orderModel";
    public static final String GENDER = "Cinsiyet";
    public static final String SIZE = "Beden";
    public static final String COLOR = "Renk";
    public static final String MATERIAL = "material";
    public static final String FILTER_PRICE = "Fiyat";
    public static final String CATEGORY = "Kategori";
    public static final String SUBCATEGORY = "Alt Kategori";
    public static final String DEEP_LINK = "deepLink";
    public static final String ORDER_NAME = "order_name";
    public static final String CATEGORY_NAME = "item_category";
    public static final String CATEGORY_ID = "categoryId";
    public static final String NUMBER_OF_PRODUCTS = "numberOfProduct";
    public static final String FILTER_NAME = "filter_name";
    public static final String GRAND_TOTAL = "grandTotal";
    public static final String QUANTITY = "quantity";
    public static final String PRICE = "price";
    public static final String REVENUE = "REVENUE";
    public static final String VALUE = "value";
    public static final String CURRENCY = "currency";
    public static final String COUPON_CODE = "coupon";
    public static final String SCREEN_NAME = "screenName";
    public static final String SIGN_UP_METHOD = "sign_up_method";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String PAYMENT_METHOD = "payment_type";
    public static final String SHIPPING_TYPE = "shipping_type";
    public static final String SHIPPING_COST = "shipping_cost";
    public static final String CITY = "city";
    private static EventTracker instance;
    /**
     * Providers kept in registration order; the list is filled only before init and is then
     * iterated by init and by every posted trackEvent task.
     */
    private ArrayList<TrackerProvider> mTrackers;
    /**
     * Bound to the main looper, so posted tracking work runs on the main thread whatever thread
     * calls trackEvent.
     */
    private Handler mHandler;
    /**
     * Set only after every provider's init returns; once true, both registerTracker overloads and
     * a second init throw IllegalStateException.
     */
    private boolean mInitCalled;


    private EventTracker() {
        mHandler = new Handler(Looper.getMainLooper());
        mTrackers = new ArrayList<>();
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();

        }
        return instance;
    }


    /**
     * Must follow all registerTracker calls, because providers cannot be added afterwards. If a
     * provider's init throws, the flag stays false and the exception reaches the caller.
     */
    public void init(Application application) {
        if (mInitCalled) {
            throw new IllegalStateException("Init already called");
        }

        for (TrackerProvider provider : mTrackers) {
            provider.init(application);
        }
        mInitCalled = true;
    }

    public EventTracker registerTracker(TrackerProvider provider) {
        if (mInitCalled) {
            throw new IllegalStateException(
                    "Cannot register another tracker after init called.");
        }
        mTrackers.add(provider);
        return this;
    }

    /**
     * Builds the provider through its no-argument constructor. If that fails, the stack trace is
     * printed, nothing is added and this is still returned, so a chained call continues.
     */
    public EventTracker registerTracker(Class<? extends TrackerProvider> trackerClass) {
        if (mInitCalled) {
            throw new IllegalStateException(
                    "Cannot register another tracker after init called.");
        }
        try {
            mTrackers.add(trackerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns at once, even on the main thread: dispatch is queued, so providers see the event
     * later, in queue order.
     */
    public void trackEvent(final TrackedEvent event) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                putCustomerInfo(event);
                for (TrackerProvider provider : mTrackers) {
                    // Each provider is guarded separately, so an exception in one still lets the
                    // later ones receive the event.
                    try {
                        provider.trackIfGood(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Empties the event's own map after every provider has seen it, so the same event
                // object posted again carries no parameters.
                event.getParams().clear();
            }
        });

    }

    private void putCustomerInfo(TrackedEvent event) {

    }


}
