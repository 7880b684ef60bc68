/*
 * Shows one store, given through newInstance as an argument, as text plus a Google map marker, and
 * needs a device location before it zooms to the store. onCreateView adds a child map fragment.
 * When the map has loaded, location permission is checked or requested, then a GoogleApiClient is
 * built and connected. Once connected, checkLastLocationExist zooms to the store if any last
 * location is known. Otherwise it sends the user once to location settings, and on return the same
 * check falls back to a wide view of Turkey.
 */
package com.branotra.koton.ui.account.findstore;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.branotra.koton.R;
import com.branotra.koton.model.Store;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;

public class StoreMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;

    /**
     * Request codes tell onRequestPermissionsResult and onActivityResult which answer they are
     * getting.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 500;
    private Location lastLocation;
    private GoogleApiClient googleApiClient;
    /**
     * Set when the user comes back from location settings. It stops the settings screen from
     * opening again and turns a missing location into zoomToTurkey.
     */
    private boolean locationShowedOnce = false;

    /**
     * These views are found by id in onCreateView, not bound by annotation.
     */
    TextView txtStoreAddress;

    TextView txtStoreName;

    TextView txtStorePhone;

    private Store store;

    public static StoreMapFragment newInstance(Store store) {
        Bundle args = new Bundle();
        // This key must match the one onViewCreated reads.
        args.putParcelable("key.store", store);
        StoreMapFragment fragment = new StoreMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getLayoutId; the view returned by the super call is not used.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(getLayoutId(), container, false);

        // The child map fragment must exist before getMapAsync, so setMapFragment commits it right
        // away.
        setMapFragment(R.id.googleMap);
        mapFragment.getMapAsync(this);
        txtStoreAddress = rootView.findViewById(R.id.txt_store_address);
        txtStoreName = rootView.findViewById(R.id.txt_store_name);
        txtStorePhone = rootView.findViewById(R.id.txt_store_phone);

        return rootView;
    }

    public void setMapFragment(int id) {
        FragmentManager fm = getChildFragmentManager();
        // Looking up by tag first reuses a SupportMapFragment that the child manager restored,
        // instead of adding a second one.
        mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            fm.beginTransaction().replace(id, mapFragment, "mapFragment").commit();
            // Runs the commit now, so mapFragment is attached when onCreateView goes on.
            fm.executePendingTransactions();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must hold a store under key.store; every later use assumes it is not null.
        store = getArguments().getParcelable("key.store");

        txtStoreName.setText(store.getStoreName());
        txtStoreAddress.setText(StoreMapFragment.this.store.getAddress());
        txtStorePhone.setText(StoreMapFragment.this.store.getStorePhone());

        txtStorePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dialog when the fragment has no activity to show it in.
                if (getActivity() != null) {
                    AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(StoreMapFragment.this.getContext(), true, store.getStorePhone());
                    alertDialog.setNegativeButton(R.string.alert_cancel, null);
                    alertDialog.setPositiveButton(R.string.alert_call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= 23) {

                                if (ContextCompat.checkSelfPermission(StoreMapFragment.this.getContext(), Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // This fragment's onRequestPermissionsResult handles only
                                    // REQUEST_LOCATION_PERMISSION, so nothing here places the call
                                    // after a grant.
                                    ActivityCompat.requestPermissions(StoreMapFragment.this.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1111);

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
            }
        });
    }

    public void startPhoneCallIntent() {
        String phoneNumber = "tel:" + store.getStorePhone();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(phoneNumber));
        // Same guard as the dialog: ACTION_CALL needs CALL_PHONE, and without it only a request is
        // made.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1111);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Location work waits until the map has finished loading, not just until the map object
        // exists; the progress bar is hidden at that point.
        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hideProgressBar();
                // A grant of either coarse or fine location is enough.
                if (checkLocationPermission()) {
                    onLocationGranted();
                } else {
                    requestLocationPermission();
                }
            }
        });
    }

    private void onLocationGranted() {
        // Guards permission and settings results that arrive before onMapReady has set the map.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            buildGoogleApiClient();
        }
    }

    private synchronized void buildGoogleApiClient() {
        // The client is built once; later calls reuse it and only reconnect or check again.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        connectGoogleApiClient();
    }

    private void connectGoogleApiClient() {
        // A new connect reports back through onConnected, which runs the same check; an already
        // connected client is checked directly.
        if (googleApiClient.isConnected()) {
            checkLastLocationExist();
        } else {
            googleApiClient.connect();
        }
    }

    private void checkLastLocationExist() {
        getLastLocation();

        // Any known location leads to the store zoom; its coordinates are not used for the camera.
        if (lastLocation != null) {
            zoomToStore();
        } else {
            // The first miss opens system location settings. After the user returns, the flag is
            // set, so a second miss shows the country view instead.
            if (!locationShowedOnce) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
            } else {
                zoomToTurkey();
            }
        }
    }

    private void getLastLocation() {
        if (isLocationEnabled()) {
            // With a provider on, polls the fused provider in a loop for up to 50 000 ms until a
            // location appears; with both off it asks once. A location found earlier stays in
            // lastLocation, so the loop is skipped on later calls.
            long timeToWait = 50 * 1000;
            long startTime = System.currentTimeMillis();
            long stopTime = startTime + timeToWait;
            while (lastLocation == null && System.currentTimeMillis() < stopTime) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }
        } else {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
    }

    private boolean checkLocationPermission() {
        return (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestLocationPermission() {
        // Uses the fragment's own requestPermissions, so the answer comes back to
        // onRequestPermissionsResult with code 100.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProviderAvailable || isNetworkProviderAvailable;
    }

    private void zoomToTurkey() {
        // The box runs from 35°N 25°E to 43°N 46°E; padding 0 lets it reach the map edges.
        LatLng southwest = new LatLng(35, 25);
        LatLng northeast = new LatLng(43, 46);
        LatLngBounds turkeyBounds = new LatLngBounds(southwest, northeast);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(turkeyBounds, 0));
    }

    private void zoomToStore() {

        // Removes earlier markers, so repeated calls leave a single store marker.
        googleMap.clear();

        // Coordinates are strings; parseDouble throws on null or non-numeric text.
        double storeLatitude = Double.parseDouble(store.getLattitude());
        double storeLongtitude = Double.parseDouble(store.getLongitude());

        googleMap.addMarker(new MarkerOptions().position(new LatLng(storeLatitude, storeLongtitude)).title(store.getStoreName()));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(storeLatitude, storeLongtitude), 17.0f));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {

            // Results follow the order requested, with coarse at index 0 and fine at index 1, and
            // either grant goes on.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                onLocationGranted();

            } else {
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    onLocationGranted();

                } else {

                    // Both denied: the map shows the country view with no location.
                    zoomToTurkey();
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Each successful connection repeats the location check and may zoom again.
        checkLastLocationExist();
    }

    @Override
    public void onDestroyView() {
        // Disconnects along with the view but keeps the client, so buildGoogleApiClient reconnects
        // it if a new view is created.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. Any return from settings marks the screen as shown and reruns
        // the location path, which may now fall back to zoomToTurkey.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            locationShowedOnce = true;
            onLocationGranted();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
