package com.huawei.hms.location;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 * Settings for location updates; the stand-in starts no updates, so it keeps none.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setInterval(long interval) {
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        return this;
    }

    public LocationRequest setMaxWaitTime(long maxWaitTime) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float smallestDisplacement) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
