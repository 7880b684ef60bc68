/*
 * Carries one analytics event: an EventType plus a mutable string map of parameters, filled by
 * chained putParams calls. The enum also serves as a routing table. Each constant holds a bitmask
 * OR-ed from TrackerProvider's TARGET_ constants, and isSDK tests one provider's bit against it.
 * TrackerProvider.trackIfGood calls isSDK with the provider's own target and only then calls
 * track, so an event reaches the providers whose bits its type includes.
 */
package com.branotra.koton.utils.event;

import java.util.HashMap;

public class TrackedEvent {
    private EventType mEvent;
    /**
     * getParams returns this map itself, and EventTracker clears it after dispatch, so providers
     * must read parameters during track.
     */
    private HashMap<String, String> mParams = new HashMap<String, String>();

    public TrackedEvent(EventType event) {
        mEvent = event;
    }

    /**
     * A repeated key overwrites the earlier value; HashMap accepts null keys and values.
     */
    public TrackedEvent putParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public EventType getEvent() {
        return mEvent;
    }

    /**
     * A new type needs its target bits chosen here; a mask of 0 would match no provider.
     */
    public enum EventType {
        REGISTER(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        LOGIN(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        ADD_TO_CART(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        REMOVE_FROM_CART(TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        COMPLETE_ORDER(TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_SEGMENTIFY),
        ADD_TO_FAVORITE(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        FILTERING(TrackerProvider.TARGET_FIREBASE),
        SORTING(TrackerProvider.TARGET_FIREBASE),
        VIEW_PRODUCT(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        PRODUCT_LIST(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        SEARCH(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY),
        VIEW_CART(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        VIEW_CATEGORY(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        CHECK_OUT(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        PURCHASE(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FACEBOOK | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        USER_UPDATE(TrackerProvider.TARGET_SEGMENTIFY),
        LOGOUT(TrackerProvider.TARGET_SEGMENTIFY),
        SCREEN_VIEW(TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY | TrackerProvider.TARGET_NETMERA),
        CUSTOMER_INFORMATION(TrackerProvider.TARGET_SEGMENTIFY),
        CLICK(TrackerProvider.TARGET_SEGMENTIFY),


        FIND_IN_STORE(TrackerProvider.TARGET_ADJUST),
        STORE_FINDER(TrackerProvider.TARGET_ADJUST),
        QR_READED(TrackerProvider.TARGET_ADJUST),
        SEARCH_WITH_PHOTO(TrackerProvider.TARGET_ADJUST),
        PAYMENT_INFORMATION(TrackerProvider.TARGET_ADJUST | TrackerProvider.TARGET_FIREBASE | TrackerProvider.TARGET_SEGMENTIFY);


        /**
         * Bitwise OR of target flags, e.g. FILTERING holds TARGET_FIREBASE, 1 << 5 = 32.
         */
        private int mTargets;

        EventType(int targets) {
            mTargets = targets;
        }

        /**
         * A nonzero AND means the bit is shared. FILTERING with TARGET_FIREBASE gives 32 & 32 =
         * 32, which is true, while with TARGET_ADJUST it gives 32 & 512 = 0, which is false.
         * TARGET_NONE, 0, is always false. The > 0 test works because every TARGET_ bit is below
         * the sign bit.
         */
        boolean isSDK(int target) {
            return (mTargets & target) > 0;
        }
    }
}
