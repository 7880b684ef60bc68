/*
 * Hosts the basket tab's child screens in one container and reacts to bus events. When the view is
 * created it puts a fresh basket root on the child back stack, then stacks the cart editor,
 * product detail and size reminder pages on top as their events arrive, and pops the newest one on
 * a pop event. A buy click records the cart, sends analytics and the new item count, then opens
 * checkout or the login screen depending on the init-checkout redirect. Results from those screens
 * come back through onActivityResult. The cart kept for guest checkout survives recreation through
 * the saved instance state.
 */
package com.branotra.koton.ui.basket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.branotra.koton.R;
import com.branotra.koton.events.BasketBackStackPopEvent;
import com.branotra.koton.events.BuyButtonClickEvent;
import com.branotra.koton.events.EditCartClick;
import com.branotra.koton.events.GoToHomeEvent;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.events.OpenSizeReminderPage;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.ReferType;
import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.basket.buy.BuyActivity;
import com.branotra.koton.ui.login.LoginSignupActivty;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.ui.productlist.SizeReminderFragment;
import com.branotra.koton.utils.event.EventUtils;
import com.branotra.koton.utils.event.trackers.FacebookContentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BasketHostFragment extends BaseFragment {

    /**
     * Request code for BuyActivity, used both for the direct route and for the guest route after
     * login; onActivityResult matches it to post the home and refresh events.
     */
    private static final int REQUEST_CODE_BUY = 3535;
    /**
     * Last cart from a buy click; gotoCheckoutAsGuest reads it after the login screen returns, so
     * it is saved and restored across recreation. It stays null until the first buy click.
     */
    ShoppingCart shoppingCartResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basket_host;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with unregisterEventBus in onDestroy, so the @Subscribe handlers below can
        // receive events from here until the fragment is destroyed.
        registerEventBus();

        BasketFragment basketFragment = BasketFragment.newInstance();
        // Pops the basket root a recreated view brings back and the pages above it, as the category
        // host does, so the back stack holds only the new root.
        getChildFragmentManager().popBackStack(basketFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // replace drops whatever the container holds, and the back stack entry named by TAG is the
        // one the pop above looks for on the next view creation.
        if (!basketFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, basketFragment, basketFragment.getTag())
                    .addToBackStack(basketFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle; the key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            shoppingCartResponse = (ShoppingCart) savedInstanceState.getSerializable("BUNDLE_KEY_SHOPPING_CART");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped before any buy click, which leaves the key absent so that onCreate keeps the
        // field null.
        if (shoppingCartResponse != null) {
            outState.putSerializable("BUNDLE_KEY_SHOPPING_CART", shoppingCartResponse);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe
    public void onBasketBackStackPopEvent(BasketBackStackPopEvent basketBackStackPopEvent) {
        // Undoes the newest child transaction synchronously, for example removing an edit, detail
        // or size page added below so that the page beneath shows again.
        getChildFragmentManager().popBackStackImmediate();
    }

    @Subscribe
    public void onBuyButtonClickEvent(BuyButtonClickEvent buyButtonClickEvent) {
        // Stored first so that a later guest login can reuse this cart in gotoCheckoutAsGuest.
        shoppingCartResponse = buyButtonClickEvent.getShoppingCartResponse();
        EventUtils.sendBeginCheckoutEvent(shoppingCartResponse.getTotal(),
                shoppingCartResponse.getCouponCode(),
                "TRY",
                shoppingCartResponse.getShoppingCartItemCount(),
                FacebookContentHelper.getContentString(shoppingCartResponse.getShoppingCartItemList()));

        // Posts the item count of the cart that checkout starts with, so subscribers can update
        // their count.
        EventBus.getDefault().post(new UpdateCartItemCount(shoppingCartResponse.getShoppingCartItemCount()));

        // The init-checkout response picks the route: CHECKOUT opens BuyActivity at once with
        // false as its third argument, CHECKOUTLOGIN opens the login screen flagged as coming from
        // the basket, and any other value only logs.
        if (buyButtonClickEvent.getInitCheckoutResponse().getRedirectTo() == ReferType.CHECKOUT) {
            startActivityForResult(BuyActivity.newIntent(getContext(), buyButtonClickEvent.getShoppingCartResponse(), false, buyButtonClickEvent.getInitCheckoutResponse().isMasterpassEnabled()), REQUEST_CODE_BUY);
        } else if (buyButtonClickEvent.getInitCheckoutResponse().getRedirectTo() == ReferType.CHECKOUTLOGIN) {
            Intent intent = new Intent(getContext(), LoginSignupActivty.class);
            intent.putExtra("INTENT_KEY_FROM_BASKET", true);
            startActivityForResult(intent, LoginSignupActivty.REQUEST_CODE_GO_TO_CHECKOUT_AS_GUEST);
        } else {
            Log.e(getTag(), "NEITHER CHECKOUT NOR CHECKOUTLOGIN");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Guest login route: only the guest result code goes on to checkout; any other result
        // leaves the basket as it is.
        if (requestCode == LoginSignupActivty.REQUEST_CODE_GO_TO_CHECKOUT_AS_GUEST) {
            // login screen returned with the "continue as guest" choice
            if (resultCode == LoginSignupActivty.RESULT_CODE_GO_TO_CHECKOUT_AS_GUEST) {
                gotoCheckoutAsGuest();
            }
        } else if (requestCode == REQUEST_CODE_BUY) {
            // A successful purchase sends the app home, while the cart refresh below is posted for
            // every result, a cancel included.
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new GoToHomeEvent());
            }
            EventBus.getDefault().post(new RefreshCartEvent());
        }
    }

    /**
     * Same BuyActivity request code as the direct route, but with true as the third argument and
     * false as the last, and it uses the cart stored at the buy click.
     */
    public void gotoCheckoutAsGuest() {
        startActivityForResult(BuyActivity.newIntent(getContext(), shoppingCartResponse, true, false), REQUEST_CODE_BUY);
    }

    @Subscribe
    public void onEditCartClick(EditCartClick editCartClick) {
        // A new editor is made for each click and given that click's item list under
        // BUNDLE_KEY_CART_ITEMS; add keeps the basket beneath it in the container.
        EditBasketFragment editBasketFragment = new EditBasketFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_KEY_CART_ITEMS", editCartClick.getShoppingCartItemsList());
        editBasketFragment.setArguments(args);

        if (!editBasketFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, editBasketFragment, editBasketFragment.getTag())
                    .addToBackStack(editBasketFragment.TAG)
                    .commit();
        }
        // Announces this host after a page is pushed above the basket root; the same post follows
        // the detail and size pages.
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe
    public void onOpenSingleProductDetailPage(OpenSingleProductDetailPage openSingleProductDetailPage) {
        // Handles only events tagged for the basket tab, so a detail request from another tab
        // stacks nothing here.
        if (openSingleProductDetailPage.getTabId() == TabId.BASKET) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SingleProductDetailFragment.newInstance(openSingleProductDetailPage.getProductId()))
                    .addToBackStack("SingleProductDetailFragment")
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    @Subscribe
    public void onOpenSizeReminderPage(OpenSizeReminderPage openSizeReminderPage) {
        if (openSizeReminderPage.getTabId() == TabId.BASKET) {
            // The sizes from the event go into the new page, and its TAG names the back stack
            // entry.
            SizeReminderFragment fragment = SizeReminderFragment.newInstance(openSizeReminderPage.getSizes());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(fragment.TAG)
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }
}
