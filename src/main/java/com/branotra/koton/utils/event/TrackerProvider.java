package com.branotra.koton.utils.event;

import android.app.Application;
import android.text.TextUtils;

/**
 * Base for one analytics SDK. The int given to the constructor is matched against each event's
 * mask.
 */
public abstract class TrackerProvider {
    /**
     * This option will disable tracking for this provider.
     */
    static final int TARGET_NONE = 0;
    /**
     * The target for Adjust Provider.
     */
    public static final int TARGET_ADJUST = 1 << 9;
    /**
     * The target for Facebook Provider.
     */
    public static final int TARGET_FACEBOOK = 1 << 7;
    /**
     * The target for Firebase Provider.
     */
    public static final int TARGET_FIREBASE = 1 << 5;

    /**
     * The target for Netmera Provider.
     */
    public static final int TARGET_NETMERA = 1 << 0;

    /**
     * The target for Segmentify Provider.
     */
    public static final int TARGET_SEGMENTIFY = 1 << 2;


    private int mSDK;

    /**
     * Each TARGET_ constant uses a distinct bit, so OR-ing several makes the provider take events
     * meant for any of them.
     */
    protected TrackerProvider(int sdk) {
        mSDK = sdk;
    }

    /**
     * Initializes provider. Implementors can implement as Application should include certain things
     * first.
     *
     * @param app Instance of Application
     */
    public abstract void init(Application app);

    /**
     * Tracks an event. Implementors provide details of event to sdk they use.
     *
     * @param event Event
     */
    public abstract boolean track(TrackedEvent event);


    /**
     * Called by EventTracker on the main thread. The value returned by track is ignored.
     */
    void trackIfGood(TrackedEvent event) {
        if (event.getEvent().isSDK(mSDK)) {
            track(event);
        }
    }

    /**
     * TextUtils.isEmpty fails only null and "", so " " counts as not blank.
     */
    protected boolean isValueNotBlank(String value) {
        return ((!TextUtils.isEmpty(value)));
    }

}
