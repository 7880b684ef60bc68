/*
 * Lets the user find stores that carry a product in a chosen size. Picking a size asks the server
 * for the cities that stock it, which then opens a city picker; a county can be chosen from the
 * picked city's children, and the search button asks for the matching stores. Instead, "search
 * nearest" takes one high-accuracy location fix and asks for stores near it. Responses arrive as
 * EventBus events on the main thread while the activity is between onStart and onStop, and the
 * store list is shown in a RecyclerView. Tapping a store opens a map, either in a separate
 * activity or a StoreMapFragment, depending on which mobile services the device has.
 */
package com.branotra.koton.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.StoreClickedEvent;
import com.branotra.koton.model.Child;
import com.branotra.koton.model.CityItem;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.model.Store;
import com.branotra.koton.model.response.StoreCitiesResponse;
import com.branotra.koton.model.response.StoreListResponse;
import com.branotra.koton.ui.account.findstore.HuaweiMapActivity;
import com.branotra.koton.ui.account.findstore.StoreListAdapter;
import com.branotra.koton.ui.account.findstore.StoreMapFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CheckServiceAvaiable;
import com.branotra.koton.utils.DistributeType;
import com.branotra.koton.utils.KotonDividerItemDecoration;
import com.branotra.koton.utils.event.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindInStoreActivity extends BaseActivity {

    public static final String INTENT_KEY_PRODUCT_MODEL = "INTENT_KEY_PRODUCT_MODEL";
    /**
     * The location fields are only set while a "search nearest" lookup is waiting for its first
     * fix; a null callback means none is pending.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    /**
     * Request code that onRequestPermissionsResult matches to resume the nearest-store search.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 9999;
    @BindView(R.id.et_county)
    EditText etCounty;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_size)
    EditText et_size;
    @BindView(R.id.rv_store)
    RecyclerView rvStore;
    @BindView(R.id.til_size)
    TextInputLayout tilSize;
    @BindView(R.id.til_city)
    TextInputLayout tilCity;
    @BindView(R.id.til_county)
    TextInputLayout tilCounty;
    CityItem selectedCity;
    SizeListItemModel selectedSize;
    List<CityItem> cityItemList;
    List<SizeListItemModel> sizeItemList;
    private String productId;
    String selectedCityId;
    String selectedCountyId;
    /**
     * Holds at most one entry, either the city id or the county id, because each picker removes
     * the other key; isFormValid only checks that it is non-empty.
     */
    Map<String, String> cityOrCounty;
    private String COUNTY_ID = "countyId";
    private String CITY_ID = "cityId";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_in_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityOrCounty = new HashMap<>();
        // The launching intent must carry the product under INTENT_KEY_PRODUCT_MODEL, since its
        // SKU and size list feed every later request and picker.
        final ProductModel productModel = (ProductModel) getIntent().getSerializableExtra(INTENT_KEY_PRODUCT_MODEL);
        productId = productModel.getSku();
        sizeItemList = productModel.getSizes();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Resumes location updates only for a lookup still waiting for its first fix, and only if
        // fine location permission is still granted.
        if (mLocationCallback != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Pauses updates while the activity is hidden but keeps the callback, so onStart can start
        // the same lookup again.
        if (mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreCitiesSuccess(StoreCitiesResponse storeCitiesResponse) {
        hideProgressBar();
        cityItemList = storeCitiesResponse.getCities();
        if (cityItemList != null)
            showCityDialog();
        else
            AlertUtils.getAlertDialog(this, true, "Aradığınız beden herhangi bir ilde bulunmamaktadır.").setPositiveButton(R.string.alert_ok, null).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreSuccess(StoreListResponse storeResponse) {
        // Handles store lists from both the form search and the nearest-store search.
        populateStore(storeResponse.getStores());
    }

    /**
     * A null list leaves the current adapter in place, but the progress overlay is hidden in every
     * case; an empty list clears the screen.
     */
    private void populateStore(List<Store> stores) {
        if (stores != null) {
            StoreListAdapter adapter = new StoreListAdapter(this, stores);
            rvStore.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The divider is added only once, because decorations stack on every new search
            // otherwise.
            if (rvStore.getItemDecorationCount() == 0) {
                rvStore.addItemDecoration(new KotonDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            }
            rvStore.setAdapter(adapter);
        }
        hideProgressBar();
    }

    private void showCityDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        // The names are built in list order, so the tapped index "which" also indexes
        // cityItemList.
        String[] cityArray = new String[cityItemList.size()];
        for (int i = 0; i < cityItemList.size(); i++) {
            cityArray[i] = cityItemList.get(i).getName();
        }
        builderSingle.setItems(cityArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etCity.setText(cityItemList.get(which).getName());
                // Reference comparison: picking the same city object again keeps the county and
                // the current results.
                if (selectedCity != cityItemList.get(which)) {
                    selectedCity = cityItemList.get(which);
                    selectedCityId = selectedCity.getCityId();
                    // A new city clears the chosen county and empties the store list so that
                    // results for the old city are not left on screen.
                    cityOrCounty.put(CITY_ID, cityItemList.get(which).getCityId());
                    cityOrCounty.remove(COUNTY_ID);
                    selectedCountyId = null;
                    etCounty.setText(null);
                    populateStore(new ArrayList<Store>());

                }
            }
        });
        builderSingle.show();
    }

    private void showSizeDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        // Labels follow sizeItemList order, so "which" maps straight back to the chosen size.
        String[] sizeArray = new String[sizeItemList.size()];
        for (int i = 0; i < sizeItemList.size(); i++) {
            sizeArray[i] = sizeItemList.get(i).getValue();
        }
        builderSingle.setItems(sizeArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                et_size.setText(sizeItemList.get(which).getValue());
                if (selectedSize != sizeItemList.get(which)) {
                    selectedSize = sizeItemList.get(which);
                }
                // Every pick, even of the same size, fetches the cities again, and
                // onStoreCitiesSuccess then opens the city picker by itself.
                showProgressBar();
                DataManager.getStoreCities(getUuid(), selectedSize.getSizeId(), productId);
            }
        });
        builderSingle.show();
    }

    private void showCountyDialog() {
        // Does nothing until a city has been picked, since counties come from that city's
        // children.
        if (selectedCity != null) {
            final List<Child> countyList = selectedCity.getChildren();

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

            String[] countyArray = new String[countyList.size()];
            for (int i = 0; i < countyList.size(); i++) {
                countyArray[i] = countyList.get(i).getName();

            }
            builderSingle.setItems(countyArray, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    etCounty.setText(countyList.get(which).getName());
                    // Swapping the city key for the county key keeps the map at one entry, while
                    // selectedCityId stays set, so findAtStore receives both ids.
                    cityOrCounty.remove(CITY_ID);
                    cityOrCounty.put(COUNTY_ID, countyList.get(which).getCityId());
                    selectedCountyId = countyList.get(which).getCityId();
                }
            });
            builderSingle.show();
        }
    }

    @OnClick({R.id.et_size, R.id.et_county, R.id.et_city, R.id.search_store_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_size:
                showSizeDialog();
                break;
            case R.id.et_city:
                // The city picker only opens once a size is chosen and its city list has arrived.
                if (cityItemList != null && selectedSize != null)
                    showCityDialog();
                break;
            case R.id.et_county: {
                showCountyDialog();
                break;
            }
            case R.id.search_store_button:
                if (isFormValid()) {
                    showProgressBar();
                    // Logs the search event, then sends the request; the result comes back through
                    // onStoreSuccess.
                    EventUtils.sendFindInStoreEvent();
                    DataManager.findAtStore(productId, selectedSize.getSizeId(), selectedCityId, selectedCountyId, getUuid());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checks the size first, then the place: with a size picked but no city, only the city alert
     * is shown.
     */
    private boolean isFormValid() {
        if (selectedSize == null) {
            AlertUtils.getAlertDialog(this, true, R.string.string_extension_enter_your_size).setPositiveButton(R.string.alert_ok, null).create().show();
            return false;
        }
        if (cityOrCounty.isEmpty()) {
            AlertUtils.getAlertDialog(this, true, R.string.stores_please_select_a_city).setPositiveButton(R.string.alert_ok, null).create().show();
            return false;
        }
        return true;
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.search_nearest)
    public void onSearchNearest() {
        // Three outcomes: location off shows a dialog that links to the system settings, missing
        // permission asks for it, and otherwise a location request starts.
        if (isLocationEnabled()) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                showProgressBar();
                final LocationRequest locationRequest = new LocationRequest();
                // Asks for high-accuracy fixes every 500 ms with no minimum distance, so a first
                // fix comes quickly; only that first fix is used.
                locationRequest.setInterval(500).setFastestInterval(0).setMaxWaitTime(0).setSmallestDisplacement(0f).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest = locationRequest;
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // On the first non-null fix, the callback removes itself and clears
                        // mLocationCallback so onStart and onStop stop managing it, then asks for
                        // stores at that latitude and longitude.
                        if (locationResult.getLastLocation() != null) {
                            LocationServices.getFusedLocationProviderClient(FindInStoreActivity.this).removeLocationUpdates(this);
                            mLocationCallback = null;
                            DataManager.getStoreByLoc(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), getUuid());
                        }
                    }
                };

                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                        locationRequest, mLocationCallback, null);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            AlertUtils.getAlertDialog(this, true, getString(R.string.warn_turn_on_location_service)).setNegativeButton(R.string.alert_cancel, null).setPositiveButton(R.string.alert_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries the nearest-store search only when this request code comes back with fine
        // location granted; a denial does nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onSearchNearest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreClickedSuccess(StoreClickedEvent event) {
        // Devices with Huawei services get a separate map activity that receives the store under
        // "store.key"; others get the map fragment added over the content.
        if (CheckServiceAvaiable.Companion.getAvailableService(this) == DistributeType.HUAWEI_SERVICES) {
            Intent intent = new Intent(FindInStoreActivity.this, HuaweiMapActivity.class);
            intent.putExtra("store.key", event.getStore());
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            StoreMapFragment fragment = StoreMapFragment.newInstance(event.getStore());
            if (!fragment.isAdded()) {
                // Added to the back stack so that pressing back removes the map and returns to the
                // list.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragment.TAG).addToBackStack(fragment.TAG).commit();
            }
        }
    }

    /**
     * Returns true when Google Play services are available; otherwise it shows either the
     * library's resolution dialog or a plain alert and returns false.
     */
    protected boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling either dialog finishes the activity.
                finish();
            }
        };
        if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
            Dialog errorDialog = googleApiAvailability.getErrorDialog(this, resultCode,
                    4, dialogCancelListener);
            if (errorDialog != null) {
                errorDialog.show();
            }
        } else {
            androidx.appcompat.app.AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(this, true, R.string.warn_no_google_play_service);
            alertDialog.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.setOnCancelListener(dialogCancelListener);
            alertDialog.show();

        }
        return false;
    }

    /**
     * True when either the GPS or the network provider is enabled, so one of them is enough to try
     * a search.
     */
    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps_enabled || network_enabled;
    }
}
