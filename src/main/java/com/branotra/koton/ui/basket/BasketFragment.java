/*
 * Shows the shopping basket: it asks DataManager for the cart under this fragment's uuid and
 * rebuilds the item list, price summary and coupon field from whichever cart reply comes back.
 * Cart-load, coupon and gift-wrap replies arrive as EventBus events and are acted on only when
 * their uuid matches getUuid(). Moving an item to favourites, deleting an item and starting
 * checkout instead run Retrofit calls here and handle the reply in their callbacks. Requests show
 * the progress bar and replies or failures hide it again. The fragment joins the bus in
 * onViewCreated and leaves it in onDestroy, and RefreshCartEvent reloads the cart only after
 * onVisible has run once.
 */
package com.branotra.koton.ui.basket;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.AddCartEntryToFavourite;
import com.branotra.koton.events.BuyButtonClickEvent;
import com.branotra.koton.events.CartTabVisibleEvent;
import com.branotra.koton.events.DeleteShoppingCartItemEvent;
import com.branotra.koton.events.EditCartClick;
import com.branotra.koton.events.GoToFavoritesEvent;
import com.branotra.koton.events.GoToHomeEvent;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.ScrollToTopEvent;
import com.branotra.koton.events.ShoppingCartErrorEvent;
import com.branotra.koton.events.SnackbarError;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.OrderSummary;
import com.branotra.koton.model.PriceItem;
import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.model.ShoppingCartItem;
import com.branotra.koton.model.request.CartEntryToFavouriteRequest;
import com.branotra.koton.model.request.DeleteShoppingCartItemRequest;
import com.branotra.koton.model.response.ApplyCouponResponse;
import com.branotra.koton.model.response.GiftWrapResponse;
import com.branotra.koton.model.response.InitCheckoutResponse;
import com.branotra.koton.model.response.RemoveCouponResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.event.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BasketFragment extends BaseFragment {

    @BindView(R.id.basket_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.empty_basket)
    LinearLayout empty_basket_view;
    @BindView(R.id.ll_price_items)
    LinearLayout ll_price_items;
    @BindView(R.id.cb_gift_wrap)
    CheckBox cb_gift_wrap_label;
    @BindView(R.id.tv_add_note)
    TextView tv_add_note;
    @BindView(R.id.tv_apply_coupon)
    TextView tv_apply_coupon;
    @BindView(R.id.tv_edit_btn)
    TextView tv_edit_btn;
    @BindView(R.id.et_coupon)
    EditText et_coupon;
    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    BasketAdapter basketAdapter;
    /**
     * Last non-empty cart passed to populateBasketView, which checkout hands on in
     * BuyButtonClickEvent; showing the empty view leaves it at its previous value.
     */
    ShoppingCart shoppingCartResponse;
    /**
     * Set only in onVisible; until then onRefreshCartEvent does nothing.
     */
    private boolean seenBefore;

    /**
     * Note last saved from the gift-note dialog, used to prefill it next time; it is set when Save
     * is tapped, whatever the server then replies.
     */
    String lastGiftNote = "";


    public static BasketFragment newInstance() {
        return new BasketFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basket;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration survives until onDestroy while the view can be created again, and
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made for each view, so the cart is shown again only when the next cart
        // reply arrives.
        basketAdapter = new BasketAdapter(getActivity());
        recyclerView.setAdapter(basketAdapter);
        // The flag comes with the init reply, which may arrive after the view is created, so
        // onVisible reads it again.
        if (CustomerUtils.couponUsageEnabled)
            rl_coupon.setVisibility(View.VISIBLE);
        else
            rl_coupon.setVisibility(View.GONE);


    }

    @Subscribe
    public void onRefreshCartEvent(RefreshCartEvent refreshCartEvent) {
        // Before the tab has been shown once, refresh requests are ignored and no cart is fetched.
        if (seenBefore) {
            showProgressBar();
            DataManager.getShoppingCart(getUuid());
        }
    }

    @Subscribe
    public void onShoppingCartResponseEvent(ShoppingCartResponse shoppingCartResponse) {
        // Cart replies go to every subscriber; only the one answering this fragment's own uuid is
        // processed.
        if (shoppingCartResponse.getUuid().equals(getUuid())) {
            hideProgressBar();
            // The view-cart analytics event goes out only when the basket tab is current, so a
            // refresh while another tab is open sends none.
            if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentTab() == TabId.BASKET) {
                EventUtils.sendViewCartEvent(shoppingCartResponse.getShoppingCart());
            }

            // A null cart and a cart with zero items both lead to the empty view.
            if (shoppingCartResponse.getShoppingCart() != null && shoppingCartResponse.getShoppingCart().getShoppingCartItemList().size() > 0) {
                populateBasketView(shoppingCartResponse.getShoppingCart());
            } else
                populateEmptyBasketView();
            // The count is posted for any non-null cart, including one with zero items, so badge
            // listeners also learn that the cart became empty.
            if (shoppingCartResponse.getShoppingCart() != null)
                EventBus.getDefault().post(new UpdateCartItemCount(shoppingCartResponse.getShoppingCart().getShoppingCartItemCount()));
        }
    }

    @Subscribe
    public void onShoppingCartErrorEvent(ShoppingCartErrorEvent shoppingCartErrorEvent) {
        // Hides the progress bar for any error without checking a uuid; the basket keeps what it
        // showed before and the message is only logged.
        hideProgressBar();
        Log.d(TAG, "onShoppingCartErrorEvent: " + shoppingCartErrorEvent.getErrorMessage());
    }

    private void populateBasketView(ShoppingCart shoppingCartResponse) {
        this.shoppingCartResponse = shoppingCartResponse;
        basketAdapter.setShoppingCart(shoppingCartResponse);
        // the list lives inside the scroll view, so its height is set to fit all items
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Fixed row height times item count, e.g. 3 items at a basket_item_height of 120px give a
        // 360px list; every row is taken to be exactly that tall.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.basket_item_height) * shoppingCartResponse.getShoppingCartItemList().size();
        recyclerView.setLayoutParams(layoutParams);
        // With nested scrolling off, the outer ScrollView handles the scroll gestures for the
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        updateShoppingCartSummary(shoppingCartResponse.getOrderSummary());
        updateCouponView(shoppingCartResponse);
        empty_basket_view.setVisibility(View.GONE);
        tv_edit_btn.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

    }

    private void updateCouponView(ShoppingCart shoppingCartResponse) {
        // The enabled state of et_coupon is the mode switch that onApplyButtonClick reads: locked
        // with the code shown means a coupon is applied and the button cancels it, enabled and
        // empty means the button applies one.
        if (shoppingCartResponse.getCouponApplied()) {
            et_coupon.setEnabled(false);
            et_coupon.setText(shoppingCartResponse.getCouponCode());
            tv_apply_coupon.setText(getString(R.string.basket_cancel_promotion_code));


        } else {
            et_coupon.setEnabled(true);
            et_coupon.setText("");
            tv_apply_coupon.setText(getString(R.string.basket_promotion_apply));

        }
    }

    private void updateShoppingCartSummary(OrderSummary orderSummary) {
        // Rows are cleared first so that each refresh replaces the summary instead of appending to
        // it.
        ll_price_items.removeAllViews();

        for (PriceItem priceItem : orderSummary.getPriceItems()) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.price_item_layout, ll_price_items, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvValue = view.findViewById(R.id.tv_value);
            tvTitle.setText(priceItem.getTitle());
            tvValue.setText(priceItem.getValue());
            // Exact, case-sensitive match on the title: only the item titled "Toplam" gets 20sp
            // text, every other row gets 14sp.
            if (priceItem.getTitle().equals("Toplam")) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            ll_price_items.addView(view);
        }

    }

    private void populateEmptyBasketView() {
        // Shows the empty-basket view and hides the edit button, the inverse of the last steps of
        // populateBasketView.
        scrollView.setVisibility(View.GONE);
        tv_edit_btn.setVisibility(View.GONE);
        empty_basket_view.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.buy, R.id.continue_shopping, R.id.go_to_favorites})
    public void onClick(View view) {
        // The buy, continue-shopping and favourites views share this handler and are told apart by
        // id.
        switch (view.getId()) {
            case R.id.buy:
                initCheckOut();
                break;
            case R.id.continue_shopping:
                EventBus.getDefault().post(new GoToHomeEvent());
                break;
            case R.id.go_to_favorites:
                EventBus.getDefault().post(new GoToFavoritesEvent());
                break;
        }
    }

    private void initCheckOut() {
        // The token is read when the call is built, so a token saved by an earlier reply is used.
        Call<InitCheckoutResponse> call = NetworkApi.getInstance(getContext()).initCheckout(DataManager.getToken());
        showProgressBar();
        call.enqueue(new Callback<InitCheckoutResponse>() {
            @Override
            public void onResponse(Call<InitCheckoutResponse> call, Response<InitCheckoutResponse> response) {
                // Success needs both a body and a status code of 200; an HTTP success carrying
                // another status code takes the alert branch.
                if (response.body() != null && response.body().getStatus().getCode() == 200) {
                    // Passes the cart last stored by populateBasketView together with the init
                    // reply.
                    EventBus.getDefault().post(new BuyButtonClickEvent(shoppingCartResponse, response.body()));
                } else {
                    // A null body, status or user message throws NullPointerException here, which
                    // the catch turns into the generic error text.
                    try {
                        AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getUserMessage().getMessage());
                        alertDialog.setPositiveButton(R.string.alert_ok, null);
                        alertDialog.create().show();
                    } catch (NullPointerException e) {
                        AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured));
                        alertDialog.setPositiveButton(R.string.alert_ok, null);
                        alertDialog.create().show();
                    }
                }
                // Runs after both branches, so the bar is hidden whether or not an alert was
                // shown.
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<InitCheckoutResponse> call, Throwable t) {
                // A network failure only hides the progress bar; no message is shown.
                hideProgressBar();
            }
        });
    }

    @OnClick(R.id.tv_edit_btn)
    public void onEditButtonClick() {
        // Hands over the adapter's current item list, which reflects the last cart shown.
        EventBus.getDefault().post(new EditCartClick(basketAdapter.getShoppingCartItemsList()));
    }

    @OnClick(R.id.tv_add_note)
    public void onAddnote() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // scrollView is passed only so the layout params resolve; with attach false the dialog
        // view is not added to it.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.gift_wrap_dialog_layout, scrollView, false);
        final EditText editText = linearLayout.findViewById(R.id.et_gift_note);
        editText.setText(lastGiftNote);
        editText.setSelection(lastGiftNote.length());
        builder.setTitle(R.string.gift_note_title);
        builder.setView(linearLayout);
        builder.setPositiveButton(R.string.gift_note_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressBar();
                // The trimmed note is sent with the gift flag true; the progress bar is hidden in
                // onGiftWrapResponse when the matching reply arrives.
                DataManager.giftWrap(editText.getText().toString().trim(), true, getUuid());
                lastGiftNote = editText.getText().toString().trim();
            }
        });
        builder.show();


    }

    @OnClick(R.id.cb_gift_wrap)
    public void onGiftWrapCBClick() {
        showProgressBar();
        // The click has already toggled the box, so its new state is requested with an empty note;
        // onGiftWrapResponse then sets the box to the server's value.
        DataManager.giftWrap("", cb_gift_wrap_label.isChecked(), getUuid());
    }

    @OnClick(R.id.tv_apply_coupon)
    public void onApplyButtonClick() {
        showProgressBar();
        // The keyboard is hidden before the request goes out.
        DeviceUtils.hideKeyboard(getActivity(), et_coupon);
        // Enabled means no coupon is applied, so the typed code is applied; disabled means the
        // shown code is removed.
        if (et_coupon.isEnabled())
            DataManager.applyCouponCode(et_coupon.getText().toString().trim(), getUuid());
        else
            DataManager.removeCouponCode(et_coupon.getText().toString().trim(), getUuid());
    }

    @Subscribe
    public void onSnackbarError(SnackbarError error) {
        // No uuid filter: any snackbar error hides the bar, and the cast expects the host activity
        // to be MainActivity.
        hideProgressBar();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showRedSnackbar(error.getMessage());
        }

    }

    @Subscribe
    public void onApplyCouponResponse(ApplyCouponResponse applyCouponResponse) {
        if (applyCouponResponse.getUuid().equals(getUuid())) {

            hideProgressBar();
            // The reply's cart is shown directly, with no empty-cart branch.
            populateBasketView(applyCouponResponse.getShoppingCart());
            // Locks the field after the refresh so the next tap on the button removes the coupon.
            et_coupon.setEnabled(false);
            EventBus.getDefault().post(new UpdateCartItemCount(applyCouponResponse.getShoppingCart().getShoppingCartItemCount()));
        }
    }

    @Subscribe
    public void onRemoveCouponResponse(RemoveCouponResponse removeCouponResponse) {
        if (removeCouponResponse.getUuid().equals(getUuid())) {
            hideProgressBar();
            populateBasketView(removeCouponResponse.getShoppingCart());
            // Unlocks the field so the next tap applies a new code.
            et_coupon.setEnabled(true);
            EventBus.getDefault().post(new UpdateCartItemCount(removeCouponResponse.getShoppingCart().getShoppingCartItemCount()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onAddCartEntryToFavourite(AddCartEntryToFavourite addEvent) {
        final ShoppingCartItem shoppingCartItem = addEvent.getShoppingCartItem();
        // The entry number is sent as a string.
        CartEntryToFavouriteRequest cartEntryToFavouriteRequest = new CartEntryToFavouriteRequest(String.valueOf(shoppingCartItem.getEntryNumber()));
        Call<ShoppingCartResponse> call = NetworkApi.getInstance(getContext()).cartEntryToFavourite(cartEntryToFavouriteRequest, DataManager.getToken());
        showProgressBar();
        call.enqueue(new Callback<ShoppingCartResponse>() {
            @Override
            public void onResponse(Call<ShoppingCartResponse> call, Response<ShoppingCartResponse> response) {
                hideProgressBar();
                // A null body ends the flow with only the progress bar hidden, leaving the basket
                // as it was.
                if (response.body() == null) {
                    return;
                }
                // Analytics record the item as removed from the cart and added to favourites.
                EventUtils.sendRemoveFormCartEvent(shoppingCartItem);
                EventUtils.sendAddToFavoriteEvent(shoppingCartItem.getParentSku(), shoppingCartItem.getName(), shoppingCartItem.getPrice());
                // The token in the reply replaces the stored one, so later calls use it.
                DataManager.saveToken(response.body().getStatus().getToken());
                if (response.body().getShoppingCart() != null && response.body().getShoppingCart().getShoppingCartItemList().size() > 0) {
                    populateBasketView(response.body().getShoppingCart());
                } else {
                    populateEmptyBasketView();
                }
                // A snackbar is shown only when the reply carries a user message and the fragment
                // is still attached.
                if (getActivity() != null && response.body() != null && response.body().getStatus() != null && response.body().getStatus().getUserMessage() != null) {
                    ((MainActivity) getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                }
                // Favourites are told to reload, since the item now lives there.
                EventBus.getDefault().post(new RefreshFavouriteProducts());
                if (response.body().getShoppingCart() != null) {
                    EventBus.getDefault().post(new UpdateCartItemCount(response.body().getShoppingCart().getShoppingCartItemCount()));
                }

            }

            @Override
            public void onFailure(Call<ShoppingCartResponse> call, Throwable t) {
                hideProgressBar();
            }
        });

    }

    @Subscribe
    public void onGiftWrapResponse(GiftWrapResponse giftWrapResponse) {
        // Only this fragment's reply is applied; the checkbox takes the server's gifted value, and
        // the add-note link is shown only while gift wrap is on.
        if (giftWrapResponse.getUuid().equals(getUuid())) {
            cb_gift_wrap_label.setChecked(giftWrapResponse.isGifted());
            if (giftWrapResponse.isGifted())
                tv_add_note.setVisibility(View.VISIBLE);
            else
                tv_add_note.setVisibility(View.GONE);
            hideProgressBar();
        }
    }

    @Subscribe
    public void onDeleteShoppingCartItemEvent(DeleteShoppingCartItemEvent deleteEvent) {
        final ShoppingCartItem shoppingCartItem = deleteEvent.getShoppingCartItem();
        // The item is identified by product id, SKU and entry number together.
        DeleteShoppingCartItemRequest deleteShoppingCartItemRequest = new DeleteShoppingCartItemRequest(shoppingCartItem.getProductId(), shoppingCartItem.getSku(), shoppingCartItem.getEntryNumber());
        Call<ShoppingCartResponse> call = NetworkApi.getInstance(getContext()).deleteShoppingCartItem(deleteShoppingCartItemRequest, DataManager.getToken());
        showProgressBar();
        call.enqueue(new Callback<ShoppingCartResponse>() {
            @Override
            public void onResponse(Call<ShoppingCartResponse> call, Response<ShoppingCartResponse> response) {
                hideProgressBar();
                // Same as the favourite flow: a null body leaves the basket unchanged.
                if (response.body() == null) {
                    return;
                }

                EventUtils.sendRemoveFormCartEvent(shoppingCartItem);
                if (response.body().getShoppingCart() != null && response.body().getShoppingCart().getShoppingCartItemList().size() > 0) {
                    populateBasketView(response.body().getShoppingCart());
                } else {
                    populateEmptyBasketView();
                }
                if (response.body().getShoppingCart() != null) {
                    EventBus.getDefault().post(new UpdateCartItemCount(response.body().getShoppingCart().getShoppingCartItemCount()));
                }
            }

            @Override
            public void onFailure(Call<ShoppingCartResponse> call, Throwable t) {
                hideProgressBar();
            }
        });


    }

    /**
     * Sticky delivery on the main thread hands over an event posted before this fragment
     * registered; removing it makes each post cause one load instead of replaying on the next
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVisible(CartTabVisibleEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        rl_coupon.setVisibility(CustomerUtils.couponUsageEnabled ? View.VISIBLE : View.GONE);
        showProgressBar();
        DataManager.getShoppingCart(getUuid());
        // Sends the view-cart event with the cart stored from the previous load, before the new
        // reply arrives.
        EventUtils.sendViewCartEvent(shoppingCartResponse);
        // From now on RefreshCartEvent triggers reloads.
        seenBefore = true;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the bus here matches the registration made in onViewCreated, so no events reach
        // a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onScrollToTopEvent(ScrollToTopEvent event) {
        // Scroll requests for other tabs are ignored.
        if (event.getTabId() == TabId.BASKET) {
            scrollView.smoothScrollTo(0, 0);
        }
    }
}
