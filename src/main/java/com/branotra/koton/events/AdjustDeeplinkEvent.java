/*
 * Holds a deeplink Uri; unlike most events here, setDeeplink lets it be changed after
 * construction.
 */
package com.branotra.koton.events;

import android.net.Uri;

public class AdjustDeeplinkEvent {

    private Uri deeplink;

    public AdjustDeeplinkEvent(Uri deeplink) {
        this.deeplink = deeplink;
    }

    public Uri getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(Uri deeplink) {
        this.deeplink = deeplink;
    }
}
