/*
 * Finds stores either by a city and optional county picked from lists, or by the device's
 * location. The fragment asks DataManager for the city list as soon as its view exists. Both that
 * reply and the store search results come back as event-bus posts while the fragment is started.
 * cityItemList must have arrived before the city dialog can work, and a city must be chosen before
 * the county dialog shows anything. The picks collect in cityOrCounty, which is the query map for
 * the search. Store results from both search paths go through populateStore into the recycler.
 */
package com.branotra.koton.ui.account.findstore;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.Child;
import com.branotra.koton.model.CityItem;
import com.branotra.koton.model.Store;
import com.branotra.koton.model.response.StoreCitiesResponse;
import com.branotra.koton.model.response.StoreListResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.account.findstore.huaweigooglelocation.GoogleLocation;
import com.branotra.koton.ui.account.findstore.huaweigooglelocation.HuaweiLocation;
import com.branotra.koton.ui.account.findstore.huaweigooglelocation.LocationCallback;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CheckServiceAvaiable;
import com.branotra.koton.utils.DistributeType;
import com.branotra.koton.utils.KotonDividerItemDecoration;
import com.branotra.koton.utils.event.EventUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindStoreFragment extends BaseFragment {

  @Override protected int getLayoutId() {
    return R.layout.fragment_find_store;
  }

  @BindView(R.id.til_city) TextInputLayout tilCity;
  @BindView(R.id.et_city) EditText etCity;
  @BindView(R.id.til_county) TextInputLayout tilCounty;
  @BindView(R.id.et_county) EditText etCounty;
  @BindView(R.id.ll_root) LinearLayout ll_root;
  @BindView(R.id.rv_store) RecyclerView rvStore;

  /**
   * Store query built from the picks, keyed by CITY_ID and COUNTY_ID. Choosing a city gives
   * {cityId}, adding a county gives {cityId, countyId}, and switching to another city drops
   * countyId again.
   */
  Map<String, String> cityOrCounty;
  /**
   * Set only when the cities reply arrives; until then it is null and showCityDialog would fail.
   */
  List<CityItem> cityItemList;
  /**
   * Source of the county list; it is also compared by reference to spot a change of city.
   */
  CityItem selectedCity;
  String selectedCityId;
  private FusedLocationProviderClient mFusedLocationClient;
  private String COUNTY_ID = "countyId";
  private String CITY_ID = "cityId";

  public static FindStoreFragment newInstance() {
    return new FindStoreFragment();
  }

  @Override public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The progress bar stays up until onStoreCitiesSuccess hides it.
    getBaseActivty().showProgressBar();
    cityOrCounty = new HashMap<>();
    // The cities are not returned by this call; they arrive later through onStoreCitiesSuccess.
    DataManager.getStoreCities(getUuid(), null, null);
    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStoreCitiesSuccess(StoreCitiesResponse storeCitiesResponse) {
    Log.d(TAG, "onStoreCitiesSuccess: ");
    cityItemList = storeCitiesResponse.getCities();
    // The form root is made visible only once the city list exists.
    ll_root.setVisibility(View.VISIBLE);
    getBaseActivty().hideProgressBar();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStoreSuccess(StoreListResponse storeListResponse) {
    Log.d(TAG, "onStoreSuccess: ");
    populateStore(storeListResponse.getStores());
  }

  /**
   * A null or empty list leaves the recycler as it was. The progress bar is hidden either way, so
   * a search with no results still ends the loading state.
   */
  private void populateStore(List<Store> storeList) {
    if (storeList != null && storeList.size() > 0) {
      StoreListAdapter storeListAdapter = new StoreListAdapter(getActivity(), storeList);
      rvStore.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
      // Each search sets a new adapter on the same RecyclerView, but decorations stay on it, so
      // the divider is added only the first time to avoid drawing two.
      if (rvStore.getItemDecorationCount() == 0) {
        rvStore.addItemDecoration(
            new KotonDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
      }
      rvStore.setAdapter(storeListAdapter);
    }
    getBaseActivty().hideProgressBar();
  }

  private void showCityDialog() {

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // Names are copied in list order, so the dialog index 'which' points straight back into
    // cityItemList.
    String cities[] = new String[cityItemList.size()];
    for (int i = 0; i < cityItemList.size(); i++) {
      cities[i] = cityItemList.get(i).getName();
    }
    builder.setItems(cities, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, final int which) {
        dialog.dismiss();

        etCity.setText(cityItemList.get(which).getName());
        // This is a reference comparison. Re-picking the same city keeps the county; only a
        // different city clears the county.
        if (selectedCity != cityItemList.get(which)) {
          selectedCity = cityItemList.get(which);
          cityOrCounty.put(CITY_ID, cityItemList.get(which).getCityId());
          cityOrCounty.remove(COUNTY_ID);
          etCounty.setText(null);
        }
      }
    });
    builder.show();
  }

  private void showCountyDialog() {

    // Nothing happens until a city has been picked, because counties come from the selected city's
    // children.
    if (selectedCity != null) {

      final List<Child> countyList = selectedCity.getChildren();
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      String counties[] = new String[countyList.size()];
      for (int i = 0; i < countyList.size(); i++) {
        counties[i] = countyList.get(i).getName();
      }
      builder.setItems(counties, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, final int which) {
          dialog.dismiss();

          etCounty.setText(countyList.get(which).getName());
          // The county's id is read with the child's getCityId() and stored under the COUNTY_ID
          // key.
          cityOrCounty.put(COUNTY_ID, countyList.get(which).getCityId());
        }
      });
      builder.show();
    }
  }

  @OnClick({R.id.et_city, R.id.et_county, R.id.search_store_button})
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.et_city:
        showCityDialog();
        break;

      case R.id.et_county:
        showCountyDialog();
        break;

      case R.id.search_store_button:

        // An empty map means no city has been picked yet, so the search button does nothing.
        if (!cityOrCounty.isEmpty()) {
          getBaseActivty().showProgressBar();
          EventUtils.sendStoreFinderEvent();
          DataManager.getStore(cityOrCounty, getUuid());
        }

        break;
    }
  }

  @OnClick(R.id.search_nearest) public void onSearchNearest() {
    // Three gates are checked in order: a location provider must be on, then both location
    // permissions must be granted, and only then is a location fix requested.
    if (isLocationEnabled()) {

      if (ActivityCompat.checkSelfPermission(getContext(),
          Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
          ActivityCompat.checkSelfPermission(getContext(),
              Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        getBaseActivty().showProgressBar();

        LocationCallback callback = (latitude, longitude) -> {
          // A latitude of exactly 0 is treated as "no fix": no search is sent and the progress bar
          // is hidden.
          if (latitude != 0) {
            EventUtils.sendStoreFinderEvent();
            DataManager.getStoreByLoc(latitude, longitude, getUuid());
          } else {
            getBaseActivty().hideProgressBar();
          }
        };

        // The location source follows the device's service stack; both sources report back through
        // the same callback.
        if (CheckServiceAvaiable.Companion.getAvailableService(getContext()) == DistributeType.HUAWEI_SERVICES) {
          HuaweiLocation huaweiLocation = new HuaweiLocation();
          huaweiLocation.getFusedLocationProviderClient(getContext(), callback);
        } else {
          GoogleLocation googleLocation = new GoogleLocation();
          googleLocation.getFusedLocationProviderClient(getContext(), callback);
        }
      } else {
        // Only fine location is requested. The request code 9999 is matched in
        // onRequestPermissionsResult, which retries the search.
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 9999);
      }
    } else {
      AlertUtils.getAlertDialog(getContext(), true, getString(R.string.stores_open_location_service_to_find_nearest_store))
          .setNegativeButton(R.string.alert_cancel, null)
          .setPositiveButton(R.string.alert_settings, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivity(intent);
        }
      }).show();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // On a grant, onSearchNearest runs again, and it re-checks the provider and both permissions
    // from the start.
    if (requestCode == 9999 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
        getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      onSearchNearest();
    }
  }

  /**
   * Returns true when either the GPS or the network provider is enabled; one of them is enough.
   */
  public boolean isLocationEnabled() {
    LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    boolean _isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    boolean _isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    return _isGPSEnabled || _isNetworkEnabled;
  }
}
