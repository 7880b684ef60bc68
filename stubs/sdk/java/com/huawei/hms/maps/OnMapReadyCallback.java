package com.huawei.hms.maps;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 */
public interface OnMapReadyCallback {

    void onMapReady(HuaweiMap huaweiMap);
}
