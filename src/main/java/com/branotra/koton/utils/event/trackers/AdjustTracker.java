/*
 * Forwards tracked events to Adjust. init builds a production AdjustConfig from the Application,
 * adds a deeplink listener and starts the SDK. track maps each event type to a fixed Adjust event
 * token, adds revenue and an order id for purchases, copies every parameter as a partner parameter
 * and sends the event. Types without a token are dropped, and track returns true whether or not
 * anything was sent.
 */
package com.branotra.koton.utils.event.trackers;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.branotra.koton.events.AdjustDeeplinkEvent;
import com.branotra.koton.utils.event.TrackedEvent;
import com.branotra.koton.utils.event.TrackerProvider;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdjustTracker extends TrackerProvider {
    private static final String TAG = AdjustTracker.class.getSimpleName();

    public AdjustTracker() {
        super(512);
    }

    @Override
    public void init(Application application) {
        final AdjustConfig config = new AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.SUPRESS);
        config.setAppSecret(1L, 0L, 0L, 0L, 0L);
        // Each deeplink is posted as a sticky EventBus event, so a subscriber that registers later
        // still receives the most recent one. Returning true lets the SDK go on to open the link.
        config.setOnDeeplinkResponseListener((OnDeeplinkResponseListener) deeplink -> {
            EventBus.getDefault().postSticky(new AdjustDeeplinkEvent(deeplink));
            return true;
        });
        Adjust.onCreate(config);
    }

    @Override
    public boolean track(TrackedEvent trackedEvent) {
        final HashMap<String, String> eventMap = trackedEvent.getParams();
        String eventToken;
        switch (trackedEvent.getEvent()) {
            case VIEW_PRODUCT:
                eventToken = "w50kdq";
                break;
            case CHECK_OUT:
                eventToken = "e0m1vy";
                break;
            case FIND_IN_STORE:
                eventToken = "nrfz0a";
                break;
            case STORE_FINDER:
                eventToken = "rtt0z5";
                break;
            case ADD_TO_FAVORITE:
                eventToken = "oure4y";
                break;
            case LOGIN:
                eventToken = "qsmr0s";
                break;
            case ADD_TO_CART:
                eventToken = "w9ys07";
                break;
            case VIEW_CART:
                eventToken = "mpuk21";
                break;
            case PRODUCT_LIST:
                eventToken = "bhuly0";
                break;
            case REGISTER:
                eventToken = "nr8nml";
                break;
            case PURCHASE:
                eventToken = "np5hvx";
                break;
            case SEARCH:
                eventToken = "qsowc0";
                break;
            case QR_READED:
                eventToken = "f7px9b";
                break;
            case PAYMENT_INFORMATION:
                eventToken = "538cjd";
                break;
            case SEARCH_WITH_PHOTO:
                eventToken = "tb0vbn";
                break;
            // Any other type gets an empty token, and the isEmpty check below uses that to skip
            // sending.
            default:
                eventToken = "";
                break;
        }
        if (!eventToken.isEmpty()) {
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            // For a purchase, transaction_id becomes the order id and grandTotal the revenue in
            // lira. Double.parseDouble accepts "1299.90", but a missing grandTotal or one written
            // "1.299,90" throws out of track before anything is sent.
            if (trackedEvent.getEvent().equals(TrackedEvent.EventType.PURCHASE)) {
                adjustEvent.setOrderId(eventMap.get("transaction_id"));
                adjustEvent.setRevenue(Double.parseDouble(eventMap.get("grandTotal")), "TRY");
            }
            // Every parameter is also sent as a partner parameter, including the two already used
            // above for a purchase.
            addPartnerParameters(adjustEvent, eventMap);
            Adjust.trackEvent(adjustEvent);
        }
        return true;
    }

    /**
     * Copies each key and value onto the event unchanged. An empty map adds nothing.
     */
    private void addPartnerParameters(AdjustEvent adjustEvent, HashMap<String, String> eventMap) {
        for (Map.Entry<String, String> entry : eventMap.entrySet()) {
            adjustEvent.addPartnerParameter(entry.getKey(), entry.getValue());
        }
    }
}
