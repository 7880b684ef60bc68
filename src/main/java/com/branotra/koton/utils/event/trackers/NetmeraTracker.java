/*
 * Sends tracked events to Netmera. init starts the SDK with a sender id, an app id and an API key,
 * then requests location permission. track chooses a Netmera event class by type, builds it from
 * the parameter map and sends it. The fields each event carries are set by those classes'
 * constructors. Types without a case are not sent, but track still logs them and returns true.
 */
package com.branotra.koton.utils.event.trackers;

import android.app.Application;
import android.util.Log;

import com.branotra.koton.events.netmera.AddToCartEvent;
import com.branotra.koton.events.netmera.AddToFavoriteEvent;
import com.branotra.koton.events.netmera.BeginCheckoutEvent;
import com.branotra.koton.events.netmera.FilteringEvent;
import com.branotra.koton.events.netmera.LoginCustomEvent;
import com.branotra.koton.events.netmera.ProductListEvent;
import com.branotra.koton.events.netmera.PurchaseCustomEvent;
import com.branotra.koton.events.netmera.RegisterCustomEvent;
import com.branotra.koton.events.netmera.RemoveFromCartEvent;
import com.branotra.koton.events.netmera.SearchEvent;
import com.branotra.koton.events.netmera.ViewCartEvent;
import com.branotra.koton.events.netmera.ViewCategory;
import com.branotra.koton.events.netmera.ViewProductEvent;
import com.branotra.koton.utils.event.TrackedEvent;
import com.branotra.koton.utils.event.TrackerProvider;
import com.netmera.Netmera;
import com.netmera.NetmeraEvent;

import java.util.HashMap;

public class NetmeraTracker extends TrackerProvider {
    private static final String TAG = NetmeraTracker.class.getSimpleName();

    public NetmeraTracker() {
        super(1);
    }

    @Override
    public void init(Application application) {
        Netmera.initForBothProviders(application, "YOUR_FCM_SENDER_ID", "YOUR_HMS_APP_ID", "YOUR_NETMERA_API_KEY");
        Netmera.requestPermissionsForLocation();
    }

    @Override
    public boolean track(TrackedEvent trackedEvent) {
        HashMap<String, String> eventMap = trackedEvent.getParams();
        // Because event is final, the compiler checks that every branch, default included, assigns
        // it exactly once before it is read.
        final NetmeraEvent event;
        switch (trackedEvent.getEvent()) {
            case VIEW_PRODUCT:
                event = new ViewProductEvent(eventMap);
                break;
            case CHECK_OUT:
                event = new BeginCheckoutEvent(eventMap);
                break;
            case ADD_TO_FAVORITE:
                event = new AddToFavoriteEvent(eventMap);
                break;
            case LOGIN:
                event = new LoginCustomEvent(eventMap);
                break;
            case ADD_TO_CART:
                event = new AddToCartEvent(eventMap);
                break;
            case VIEW_CART:
                event = new ViewCartEvent(eventMap);
                break;
            case PRODUCT_LIST:
                event = new ProductListEvent(eventMap);
                break;
            case REGISTER:
                event = new RegisterCustomEvent(eventMap);
                break;
            case REMOVE_FROM_CART:
                event = new RemoveFromCartEvent(eventMap);
                break;
            case PURCHASE:
                event = new PurchaseCustomEvent(eventMap);
                break;
            case FILTERING:
                event = new FilteringEvent(eventMap);
                break;
            case SEARCH:
                event = new SearchEvent(eventMap);
                break;
            case VIEW_CATEGORY:
                event = new ViewCategory(eventMap);
                break;
            // Types without a Netmera class here, for example SORTING or SCREEN_VIEW, leave event
            // null and are not sent.
            default:
                event = null;
        }
        if (event != null) Netmera.sendEvent(event);
        // This line is logged on every call, including types that were not sent, so it shows only
        // which type reached this tracker.
        Log.d(TAG, "NetmeraEvent sent: " + trackedEvent.getEvent());
        return true;
    }
}
