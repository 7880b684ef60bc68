package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
