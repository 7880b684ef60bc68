package com.huawei.hms.location;

import android.location.Location;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 * One batch of location updates.
 */
public class LocationResult {
    private final Location lastLocation;

    public LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
