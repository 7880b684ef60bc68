/*
 * Turns tracked events into Firebase Analytics events. track walks the parameters once: money
 * values become doubles and counts become ints, some keys are renamed or dropped, and the rest are
 * copied as strings. It then adds user identity and logs the bundle under the name that
 * getEventName picks for the type. init must run first, because every FirebaseAnalytics lookup
 * uses the context it stores. Types without a name mapping are not logged, and track returns true
 * in every case.
 */
package com.branotra.koton.utils.event.trackers;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.event.TrackedEvent;
import com.branotra.koton.utils.event.TrackerProvider;

import java.util.Map;

public class FirebaseTracker extends TrackerProvider {
    private static final String TAG = FirebaseTracker.class.getSimpleName();
    private Context mContext;
    /**
     * getEventName returns this sentinel for unmapped types, and track compares against it to skip
     * logging.
     */
    private static String UNDEFINED = "undefined";

    public FirebaseTracker() {
        super(32);
    }

    @Override
    public void init(Application application) {
        mContext = application.getApplicationContext();
    }

    @Override
    public boolean track(TrackedEvent trackedEvent) {
        Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : trackedEvent.getParams().entrySet()) {
            // Entries whose key fails isValueNotBlank are left out of the bundle.
            if (isValueNotBlank(entry.getKey())) {
                switch (entry.getKey()) {
                    case "price":
                        // Price is not reported for the cart view; other values are stripped to digits before parsing
                        if (!trackedEvent.getEvent().equals(TrackedEvent.EventType.VIEW_CART)) {
                            try {
                                // Example: "149,90 TL" becomes "149,90", then "149.90", giving
                                // 149.9. "1.299,90" becomes "1299,90", then "1299.90", giving
                                // 1299.9.
                                String revenue = trackedEvent.getParams().get(entry.getKey()).replaceAll("[^0-9.,]+", "").replaceAll("\\.(?=.*,)", "").replaceAll(",", ".");
                                params.putDouble(entry.getKey(), Double.valueOf(revenue));
                            } catch (NumberFormatException e) {
                                Log.e(TAG, "NumberFormatException on parsing REVENUE : " + entry.getValue(), e);
                            }
                        }
                        break;
                    // value is cleaned the same way as price but for every type, the cart view
                    // included. Input with no digits, such as "TL" alone, leaves an empty string,
                    // and the resulting NumberFormatException is only logged.
                    case "value":
                        try {
                            String revenue = trackedEvent.getParams().get(entry.getKey()).replaceAll("[^0-9.,]+", "").replaceAll("\\.(?=.*,)", "").replaceAll(",", ".");
                            params.putDouble(entry.getKey(), Double.valueOf(revenue));
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "NumberFormatException on parsing REVENUE : " + entry.getValue(), e);
                        }
                        break;
                    case "quantity":
                        // quantity must be a whole-number string such as "3". Unlike itemCount
                        // below, a bad value here is not caught and ends track with a
                        // NumberFormatException.
                        params.putInt(entry.getKey(), Integer.valueOf(entry.getValue()));
                        break;
                    case "coupon":
                        params.putString(entry.getKey(), entry.getValue());
                        break;
                    // categoryId is renamed to item_category, and an incoming item_category key is
                    // dropped below, so only categoryId sets that field.
                    case "categoryId":
                        params.putString("item_category", entry.getValue());
                        break;
                    // itemCount is sent under the key quantity and skipped when it is not a whole
                    // number. If a quantity entry is also present, the bundle keeps whichever of
                    // the two the HashMap iterates last.
                    case "itemCount":
                        if (!trackedEvent.getEvent().equals(TrackedEvent.EventType.VIEW_CART)) {
                            String quantity = trackedEvent.getParams().get(entry.getKey());
                            try {
                                params.putInt("quantity", Integer.valueOf(quantity));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        break;
                    // These keys never reach the bundle.
                    case "products":
                    case "brandName":
                    case "item_category":
                    case "orderModel":
                    case "grandTotal":
                    case "discount":
                    case "subTotal":
                    case "numberOfProduct":
                        break;
                    // Every other non-blank key is copied unchanged as a string.
                    default:
                        params.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        // Login and sign-up set the email (sent as user_id) as a user property. Every other event
        // gets user_id when a customer is present.
        if (trackedEvent.getEvent() == TrackedEvent.EventType.LOGIN || trackedEvent.getEvent() == TrackedEvent.EventType.REGISTER) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            firebaseAnalytics.setUserProperty("email", trackedEvent.getParams().get("user_id"));
        } else {
            // This runs after the loop, so the customer id replaces any user_id parameter copied
            // from the event.
            if (CustomerUtils.getCustomer() != null) {
                params.putString("user_id", CustomerUtils.getCustomer().getCustomerId());
            }
        }
        // Payment information is logged with no parameters, so the bundle built above is
        // discarded.
        if (trackedEvent.getEvent().equals(TrackedEvent.EventType.PAYMENT_INFORMATION)) {
            FirebaseAnalytics.getInstance(mContext).logEvent(getEventName(trackedEvent.getEvent()), null);
        } else if (trackedEvent.getEvent().equals(TrackedEvent.EventType.VIEW_CART)) {
            FirebaseAnalytics.getInstance(mContext).logEvent(getEventName(trackedEvent.getEvent()), params);
        } else if (trackedEvent.getEvent().equals(TrackedEvent.EventType.PRODUCT_LIST)) {
            FirebaseAnalytics.getInstance(mContext).logEvent(getEventName(trackedEvent.getEvent()), params);
        } else if (!getEventName(trackedEvent.getEvent()).equals(UNDEFINED)) {
            FirebaseAnalytics.getInstance(mContext).logEvent(getEventName(trackedEvent.getEvent()), params);
        }
        return true;
    }

    /**
     * Returns a FirebaseAnalytics.Event constant where one is used and a custom string otherwise.
     * An unlisted type logs an error and returns UNDEFINED, which track treats as nothing to send.
     */
    static String getEventName(TrackedEvent.EventType type) {
        String event;
        switch (type) {
            case SEARCH:
                event = FirebaseAnalytics.Event.SEARCH;
                break;
            case VIEW_CART:
                event = "basket_opened";
                break;
            case PURCHASE:
                event = "ecommerce_purchase";
                break;
            case LOGIN:
                event = FirebaseAnalytics.Event.LOGIN;
                break;
            case PRODUCT_LIST:
                event = FirebaseAnalytics.Event.VIEW_ITEM_LIST;
                break;
            case REGISTER:
                event = FirebaseAnalytics.Event.SIGN_UP;
                break;
            case FILTERING:
                event = "items_filtered";
                break;
            case SORTING:
                event = "items_ordered";
                break;
            case ADD_TO_CART:
                event = FirebaseAnalytics.Event.ADD_TO_CART;
                break;
            case REMOVE_FROM_CART:
                event = FirebaseAnalytics.Event.REMOVE_FROM_CART;
                break;
            case ADD_TO_FAVORITE:
                event = "add_to_favorite";
                break;
            case CHECK_OUT:
                event = "begin_checkout";
                break;
            case VIEW_PRODUCT:
                event = FirebaseAnalytics.Event.VIEW_ITEM;
                break;
            case SCREEN_VIEW:
                event = "screenView";
                break;
            case PAYMENT_INFORMATION:
                event = "add_payment_info";
                break;
            default:
                Log.e(TAG, "Undefined TAG detected");
                event = UNDEFINED;
                break;
        }
        return event;
    }
}
