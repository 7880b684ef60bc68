package com.huawei.hms.maps;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 * A camera move made by CameraUpdateFactory; the plain map draws no tiles, so it has no effect.
 */
public class CameraUpdate {
}
