package com.branotra.koton.utils;

import android.app.Activity;
import android.net.Uri;

import com.branotra.koton.events.AdjustDeeplinkEvent;
import com.branotra.koton.model.Customer;
import com.netmera.Netmera;

import org.greenrobot.eventbus.EventBus;

/**
 * Push (Netmera) side of the customer and of the links a push or another app opens the app with.
 */
public class NetmeraUtils {

    /**
     * Ties the device's push registration to the logged-in customer.
     */
    public static void register(Customer customer) {
        Netmera.updateUser(customer.getCustomerId());
    }

    /**
     * Hands the link to the main screen's deep link handler, the same one the attribution SDK's
     * links reach.
     */
    public static void newIntentFromDeepLink(Activity activity, Uri deepLink) {
        EventBus.getDefault().post(new AdjustDeeplinkEvent(deepLink));
    }
}
