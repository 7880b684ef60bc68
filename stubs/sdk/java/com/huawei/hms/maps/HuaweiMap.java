package com.huawei.hms.maps;

import android.widget.TextView;

import com.huawei.hms.maps.model.MarkerOptions;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 * A plain map: it draws no tiles and lists each marker as a line of text, its title and
 * position, in the map fragment's view.
 */
public class HuaweiMap {
    private final TextView view;

    HuaweiMap(TextView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void addMarker(MarkerOptions options) {
        if (view != null) {
            view.append(options.getTitle() + " (" + options.getPosition().latitude + ", "
                    + options.getPosition().longitude + ")\n");
        }
    }

    public void moveCamera(CameraUpdate update) {
    }
}
