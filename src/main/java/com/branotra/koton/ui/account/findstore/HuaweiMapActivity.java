/*
 * Shows one store, passed in the intent as a Parcelable under STORE_KEY, as name, address and
 * phone text plus a marker on a Huawei map. onCreate asks for the map asynchronously, then reads
 * the store and fills the text views at once. The marker and camera wait for onMapReady, which
 * keeps the map in hMap and calls zoomToStore. Tapping the phone text opens a confirm dialog. Its
 * call button either requests CALL_PHONE with code 1111 or dials through startPhoneCallIntent.
 */
package com.branotra.koton.ui.account.findstore;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.model.Store;
import com.branotra.koton.utils.AlertUtils;

public class HuaweiMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Intent extra key; the launching code must put the Store here, since onCreate reads it with
     * getParcelableExtra and uses it right away.
     */
    public final static String STORE_KEY = "store.key";

    @BindView(R.id.txt_store_name)
    TextView tvStoreName;

    @BindView(R.id.txt_store_address)
    TextView tvStoreAddress;

    @BindView(R.id.txt_store_phone)
    TextView tvStorePhone;

    /**
     * Taken from the intent in onCreate; populateStore, the dial path and zoomToStore all
     * dereference it, so without the extra populateStore fails on null.
     */
    private Store store;

    private MapFragment mMapFragment;
    /**
     * Null until onMapReady; zoomToStore is only called from there, so it always sees a map.
     */
    private HuaweiMap hMap;

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 and 0 turns off the transition animation as the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huawei_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must name a HMS MapFragment in activity_huawei_map, or this cast fails.
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapfragment_mapfragmentdemo);
        // The map comes back later through onMapReady on this activity.
        mMapFragment.getMapAsync(this);
        store = getIntent().getParcelableExtra(STORE_KEY);
        populateStore();
    }

    public void startPhoneCallIntent() {
        // Builds a tel: URI from the stored phone; for example, 2125550000 becomes tel:2125550000.
        String phoneNumber = "tel:" + store.getStorePhone();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(phoneNumber));
        // ACTION_CALL dials without asking and needs CALL_PHONE at runtime, so it starts only when
        // granted; otherwise a request is made and the call is not retried here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1111);
        }
    }

    private void populateStore() {
        tvStoreName.setText(store.getStoreName());
        tvStoreAddress.setText(store.getAddress());
        tvStorePhone.setText(store.getStorePhone());
        // Captured so the anonymous listeners can use the activity as their context.
        Activity activity = HuaweiMapActivity.this;
        tvStorePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(activity, true, store.getStorePhone());
                alertDialog.setNegativeButton(R.string.alert_cancel, null);
                alertDialog.setPositiveButton(R.string.alert_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runtime permissions exist from API 23; below that the manifest grant is
                        // enough and the call goes straight through.
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1111);

                            } else {
                                startPhoneCallIntent();
                            }
                        } else {
                            startPhoneCallIntent();
                        }
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void zoomToStore() {

        // Turns off the my-location layer, so only the store marker shows.
        hMap.setMyLocationEnabled(false);

        // Coordinates are kept as strings; for example, "41.0" parses to 41.0, while null or
        // non-numeric text makes parseDouble throw.
        double lattitude = Double.parseDouble(store.getLattitude());
        double longitude = Double.parseDouble(store.getLongitude());

        hMap.addMarker(new MarkerOptions().position(new LatLng(lattitude, longitude))
                .title(store.getStoreName()));
        // Zoom 17 around the marker; moveCamera jumps there without animation.
        hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lattitude, longitude), 17f));
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        hMap = huaweiMap;
        zoomToStore();
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
        // The on-screen back arrow behaves like the system back key.
        onBackPressed();
    }
}
