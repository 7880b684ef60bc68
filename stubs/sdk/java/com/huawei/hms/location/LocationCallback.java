package com.huawei.hms.location;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 * Receives location updates.
 */
public class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
