/*
 * Gets one location fix from Huawei Mobile Services and passes its latitude and longitude to the
 * shared LocationCallback. The constructor configures one high-accuracy request that every call
 * reuses. A call first asks for the cached last location. Only a null answer registers an update
 * callback on the main looper, and that callback removes itself after the first non-null fix.
 */
package com.branotra.koton.ui.account.findstore.huaweigooglelocation;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;

/**
 * Huawei Mobile Services counterpart of GoogleLocation. It answers from the last known location,
 * or starts location updates when no fix is cached.
 */
public class HuaweiLocation {

    LocationRequest locationRequest;

    public HuaweiLocation() {

        locationRequest = new LocationRequest();
        // The interval is 500 ms, and fastest interval, max wait and displacement are all zero, so
        // updates arrive unbatched and whether or not the device moves.
        locationRequest.setInterval(500)
                .setFastestInterval(0)
                .setMaxWaitTime(0)
                .setSmallestDisplacement(0)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Calls back once. It passes the last known fix, the first update when no fix is cached, or
     * 0.0, 0.0 when the task fails or starting the request throws. Callers should treat 0.0, 0.0 as "no location".
     */
    public void getFusedLocationProviderClient(Context context, LocationCallback mlocationCallback) {


        com.huawei.hms.location.LocationCallback mLocationCallback;

        mLocationCallback = new com.huawei.hms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult.getLastLocation() != null) {
                    // The update callback unregisters itself before forwarding, so later updates
                    // stop reaching the caller.
                    LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
                    mlocationCallback.onLocationResult(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());

                }
            }
        };


        try {
            LocationServices.getFusedLocationProviderClient(context)
                    .getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location == null) {
                                // Updates are requested only when no fix is cached; a cached fix
                                // goes straight to the caller on the line below.
                                LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
                                return;
                            }
                            mlocationCallback.onLocationResult(location.getLatitude(), location.getLongitude());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failure of the asynchronous task lands here; the catch below
                            // covers exceptions thrown while building or starting the task.
                            mlocationCallback.onLocationResult(0.0, 0.0);
                        }
                    });
        } catch (Exception e) {
            mlocationCallback.onLocationResult(0.0, 0.0);
        }
    }
}
