/*
 * Gets one location fix from the Google Play services fused provider and passes its latitude and
 * longitude to the app's own LocationCallback. The constructor builds a single high-accuracy
 * request. Each call to getFusedLocationProviderClient registers a fresh callback with that
 * request, and the callback unregisters itself on the first non-null fix.
 */
package com.branotra.koton.ui.account.findstore.huaweigooglelocation;

import android.content.Context;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GoogleLocation {

    LocationRequest locationRequest;

    public GoogleLocation(){

        locationRequest = new LocationRequest();
        // Fastest interval, max wait and smallest displacement are all zero, so updates come as
        // soon as they are available, unbatched and whether or not the device moves.
        locationRequest.setInterval(500)
                .setFastestInterval(0)
                .setMaxWaitTime(0)
                .setSmallestDisplacement(0)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void getFusedLocationProviderClient(Context context, LocationCallback mlocationCallback){

        com.google.android.gms.location.LocationCallback mLocationCallback=null;

        mLocationCallback = new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    if (locationResult.getLastLocation() != null) {
                        // Removing this callback before forwarding means the caller receives one
                        // fix per call.
                        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
                        mlocationCallback.onLocationResult(locationResult.getLastLocation().getLatitude(),locationResult.getLastLocation().getLongitude());

                    }
                }
            };

        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, mLocationCallback, null);
    }
}
