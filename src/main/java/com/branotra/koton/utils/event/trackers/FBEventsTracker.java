/*
 * Sends a subset of tracked events to Facebook App Events. init creates the AppEventsLogger that
 * every logging call in track uses, so track relies on init having run. track puts the event's
 * string parameters into a Bundle under standard Facebook parameter names. Cart, wishlist,
 * checkout and product-view events are logged with the price as the value to sum, while
 * registrations and searches are logged without a value. Purchases go through logPurchase with a
 * BigDecimal amount in lira.
 */
package com.branotra.koton.utils.event.trackers;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.branotra.koton.utils.event.TrackedEvent;
import com.branotra.koton.utils.event.TrackerProvider;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

public class FBEventsTracker extends TrackerProvider {
    private static final String TAG = NetmeraTracker.class.getSimpleName();

    private AppEventsLogger logger;

    public FBEventsTracker() {
        super(128);
    }

    @Override
    public void init(Application application) {
        logger = AppEventsLogger.newLogger(application.getApplicationContext());
    }

    @Override
    public boolean track(TrackedEvent trackedEvent) {
        HashMap<String, String> eventMap = trackedEvent.getParams();
        Bundle params = new Bundle();
        switch (trackedEvent.getEvent()) {
            case ADD_TO_CART:
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, eventMap.get("item_id"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "TRY");
                // A comma decimal is read as in FirebaseTracker, so "1.299,90" gives 1299.9. A
                // missing price throws out of track.
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.valueOf(trackedEvent.getParams().get("price").replaceAll("\\.(?=.*,)", "").replace(",", ".")), params);
                break;
            case ADD_TO_FAVORITE:
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, eventMap.get("item_id"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "TRY");
                // Unlike the cart case, this price is parsed directly, so it must already use a
                // dot decimal such as "149.90". A value like "149,90" throws NumberFormatException
                // out of track.
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, Double.valueOf(trackedEvent.getParams().get("price")), params);
                break;
            case REGISTER:
                params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, eventMap.get("sign_up_method"));
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
                break;
            case CHECK_OUT:
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, eventMap.get("products"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product_group");
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "TRY");
                // The item count goes to Facebook as the unparsed quantity string.
                params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, eventMap.get("quantity"));
                // The checkout value comes from price, not grandTotal, and needs the same
                // dot-decimal form.
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.valueOf(trackedEvent.getParams().get("price")), params);
                break;
            case PURCHASE:
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, eventMap.get("products"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product_group");
                // A purchase reads its count from itemCount, where checkout reads quantity.
                params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, eventMap.get("itemCount"));
                params.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, eventMap.get("transaction_id"));
                // new BigDecimal accepts only a plain number such as "1299.90". A comma decimal,
                // currency text or a missing price throws, and nothing is logged.
                logger.logPurchase(new BigDecimal(trackedEvent.getParams().get("price")), Currency.getInstance("TRY"), params);
                Log.i("FBEVENTS\n", "purchase\n");
                break;
            case VIEW_PRODUCT:
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, eventMap.get("item_id"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "TRY");
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, Double.valueOf(trackedEvent.getParams().get("price")), params);
                break;
            case SEARCH:
                // For a search, the products parameter is stored as the content id, and success is
                // passed on as the string it arrived as.
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, eventMap.get("products"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, eventMap.get("search_term"));
                params.putString(AppEventsConstants.EVENT_PARAM_SUCCESS, eventMap.get("success"));
                logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
                break;
        }
        // Types with no case, such as PRODUCT_LIST or LOGIN, leave the switch without logging
        // anything.
        return true;
    }
}
