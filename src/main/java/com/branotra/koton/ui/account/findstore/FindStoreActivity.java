/*
 * Hosts the store finder: on first creation it puts FindStoreFragment into fragment_container,
 * then it listens on the event bus for a StoreClickedEvent. On a device with Huawei services the
 * clicked store opens in HuaweiMapActivity; on any other device a StoreMapFragment is added over
 * the list and pushed onto the back stack. The activity is registered on the bus only between
 * onStart and onStop. checkPlayServices() reports whether Google Play services can be used, and
 * when they cannot it shows a dialog whose cancellation finishes the activity.
 */
package com.branotra.koton.ui.account.findstore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.events.StoreClickedEvent;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CheckServiceAvaiable;
import com.branotra.koton.utils.DistributeType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindStoreActivity extends BaseActivity {

  private static final String TAG = FindStoreActivity.class.getSimpleName();
  /**
   * Request code passed with the Play services error dialog, so its outcome returns to this
   * activity under the number 4.
   */
  public static final int REQUEST_CODE_PLAY_SERVICES = 4;

  public static Intent newIntent(Context context) {
    return new Intent(context, FindStoreActivity.class);
  }

  @Override protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_find_store;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A saved state means the fragment manager restores the fragment by itself, and adding it
    // again would leave two copies in the container.
    if (savedInstanceState == null) {
      FindStoreFragment findStoreFragment = FindStoreFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_container, findStoreFragment, findStoreFragment.TAG)
          .commit();
    }
  }

  /**
   * Runs on the main thread because it starts an activity or commits a fragment transaction.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStoreClickedSuccess(StoreClickedEvent event) {
    Intent intent;
    if (CheckServiceAvaiable.Companion.getAvailableService(FindStoreActivity.this) == DistributeType.HUAWEI_SERVICES) {
      intent = new Intent(FindStoreActivity.this, HuaweiMapActivity.class);
      // The store travels to the map activity as an extra under the "store.key" name.
      intent.putExtra("store.key", event.getStore());
      startActivity(intent);
      // Passing 0 for both animations makes the switch to the map screen happen with no
      // transition.
      overridePendingTransition(0, 0);
    } else {
      StoreMapFragment storeMapFragment = StoreMapFragment.newInstance(event.getStore());
      if (!storeMapFragment.isAdded()) {
        // Putting the map on the back stack lets the back button return to the store list.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fragment_container, storeMapFragment, storeMapFragment.TAG)
            .addToBackStack(storeMapFragment.TAG)
            .commit();
      }
    }
  }

  protected boolean checkPlayServices() {
    final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    if (resultCode == ConnectionResult.SUCCESS) {
      return true;
    } else {

      // Shared by both dialog branches below, so dismissing either dialog by cancelling it closes
      // the activity.
      DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          finish();
        }
      };

      // Google's own dialog is used when the user can fix the problem, for example by updating;
      // getErrorDialog can return null, which is why the result is checked.
      if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
        Dialog dialog = GoogleApiAvailability.getInstance()
            .getErrorDialog(this, resultCode, REQUEST_CODE_PLAY_SERVICES, onCancelListener);
        if (dialog != null) dialog.show();
      } else {

        AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(this, true, R.string.warn_no_google_play_service);
        alertDialog.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The OK button cancels rather than dismisses, so it sets off onCancelListener and the
            // activity finishes.
            dialog.cancel();
          }
        });
        alertDialog.setOnCancelListener(onCancelListener);
        alertDialog.show();
      }
      // Returns false while the dialog is still on screen, so callers must not go on to use Play
      // services.
      return false;
    }
  }

  @OnClick(R.id.iv_back_arrow) public void onBackButtonClick() {
    onBackPressed();
  }
}
