/*
 * Runs a checkout flow. It starts with a fragment built from the cart and two boolean flags passed
 * as intent extras. In response to event bus events it stacks address add or edit forms on top of
 * that fragment, or swaps in a success screen. A flag records whether the success screen is
 * showing and is kept across recreation, so that back then closes the activity with RESULT_OK
 * instead of popping fragments.
 */
package com.branotra.koton.ui.basket.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.events.AddAddressClickEvent;
import com.branotra.koton.events.EditAddressClickEvent;
import com.branotra.koton.events.GoToCheckoutSuccessEvent;
import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.ui.basket.AddOrEditAddressFragment;
import com.branotra.koton.ui.basket.BuyFragment;
import com.branotra.koton.ui.basket.CheckoutSuccessFragment;

import org.greenrobot.eventbus.Subscribe;

public class BuyActivity extends BaseActivity {

    public BuyActivity() {
    }

    /**
     * The keys written here must match the ones onCreate reads back, otherwise onCreate gets a
     * null cart and false for both flags.
     */
    public static Intent newIntent(Context context, ShoppingCart shoppingCart, boolean isGuest, boolean isMasterpassEnabled) {
        Intent intent = new Intent(context, BuyActivity.class);
        intent.putExtra("BUNDLE_KEY_SHOPPING_CART", shoppingCart);
        intent.putExtra("BUNDLE_KEY_IS_GUEST", isGuest);
        intent.putExtra("BUNDLE_KEY_IS_MASTERPASS_ENABLED", isMasterpassEnabled);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterEventBus in onDestroy, so the subscribers below stay registered
        // for the whole life of the activity.
        registerEventBus();
        // A fragment is built on every create, but it is only committed when there is no saved
        // state; after recreation the fragment manager restores the earlier fragment and this
        // instance is dropped.
        BuyFragment buyFragment = BuyFragment.newInstance((ShoppingCart) getIntent().getSerializableExtra("BUNDLE_KEY_SHOPPING_CART"),
                getIntent().getBooleanExtra("BUNDLE_KEY_IS_GUEST", false), getIntent().getBooleanExtra("BUNDLE_KEY_IS_MASTERPASS_ENABLED", false));

        // Restores the flag so that a rotation on the success screen still makes back finish with
        // RESULT_OK.
        if (savedInstanceState != null) {
            isOnCheckoutSuccess = savedInstanceState.getBoolean("STATE_KEY_IS_ON_CHECKOUT_SUCCESS", false);
        }

        // A freshly built fragment is never added yet, so the savedInstanceState check is what
        // keeps a second copy off the container.
        if (savedInstanceState == null && !buyFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, buyFragment, buyFragment.getTag())
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_KEY_IS_ON_CHECKOUT_SUCCESS", isOnCheckoutSuccess);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe
    public void onEditAddressClickEvent(EditAddressClickEvent event) {
        // Editing passes the chosen address and adding passes null; both put the form on the back
        // stack, so back returns to the buy screen.
        AddOrEditAddressFragment addressFragment = AddOrEditAddressFragment.
                newInstance(event.getCustomerAddressListItem(), event.isGuest());
        if (!addressFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, addressFragment, addressFragment.getTag())
                    .addToBackStack(addressFragment.TAG)
                    .commit();
        }
    }

    @Subscribe
    public void onAddAddressClickEvent(AddAddressClickEvent event) {
        AddOrEditAddressFragment addressFragment = AddOrEditAddressFragment.newInstance(null, event.isGuest());
        if (!addressFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, addressFragment, addressFragment.getTag())
                    .addToBackStack(addressFragment.TAG)
                    .commit();
        }
    }

    @Subscribe
    public void onGoToCheckoutSuccessEvent(GoToCheckoutSuccessEvent event) {
        // Uses replace without a back stack entry, so back cannot return to the checkout form from
        // here; the third argument is always false.
        CheckoutSuccessFragment fragment = CheckoutSuccessFragment.newInstance(event.getOrder(), event.isGuest(),
                false, event.getCompleteRegisterModel());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // Read by onBackPressed and saved in onSaveInstanceState.
        isOnCheckoutSuccess = true;
    }

    private boolean isOnCheckoutSuccess;

    @Override
    public void onBackPressed() {
        // On the success screen the caller gets RESULT_OK and the activity ends; otherwise default
        // handling pops an address form or closes.
        if (isOnCheckoutSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
