/*
 * Receives a single latitude and longitude pair from either location class.
 */
package com.branotra.koton.ui.account.findstore.huaweigooglelocation;

public interface LocationCallback {
    void onLocationResult(  double  lat, double  lng);
}
