/*
 * Keeps the favourites list in step with the server. Each load goes through
 * DataManager.getFavouriteProducts, and the answer comes back as a FavouriteProductsSuccess or
 * FavouriteProductsError event. The success event fills the adapter and switches between the empty
 * view and the Edit button. Adding a row to the cart calls the network API directly. On success it
 * posts a RefreshFavouriteProducts event, which this same fragment receives, so the list reloads
 * after each add.
 */
package com.branotra.koton.ui.fav;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.AddToCartFromFavListEvent;
import com.branotra.koton.events.EditFavClick;
import com.branotra.koton.events.FavTabVisibleEvent;
import com.branotra.koton.events.FavouriteProductsError;
import com.branotra.koton.events.FavouriteProductsSuccess;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.request.AddFavouriteToCartRequest;
import com.branotra.koton.model.response.AddFavouriteToCartResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The favourites tab's list: loads the customer's favourites on open, when the tab is shown and on
 * every RefreshFavouriteProducts; Edit hands the list to the edit screen.
 */
public class FavoritesFragment extends BaseFragment {

    /**
     * Set in onViewCreated before the first load, so the load's answer always finds a list to
     * fill.
     */
    FavouriteProductsAdapter adapter;
    View emptyView;
    View editButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first load so that the load's answer event can reach this
        // fragment.
        registerEventBus();
        emptyView = view.findViewById(R.id.ll_empty_favorites);
        editButton = view.findViewById(R.id.tv_edit_btn);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the adapter's own list object, not a copy, so that FavoritesHostFragment
                // can open the edit screen with it.
                EventBus.getDefault().post(new EditFavClick(adapter.getFavorites()));
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FavouriteProductsAdapter();
        recyclerView.setAdapter(adapter);
        loadFavourites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void loadFavourites() {
        // Every load raises the progress bar, and both answer handlers lower it whatever the
        // outcome.
        showProgressBar();
        DataManager.getFavouriteProducts();
    }

    @Subscribe
    public void onFavTabVisibleEvent(FavTabVisibleEvent favTabVisibleEvent) {
        loadFavourites();
    }

    @Subscribe
    public void onRefreshFavouriteProducts(RefreshFavouriteProducts refreshFavouriteProducts) {
        loadFavourites();
    }

    @Subscribe
    public void onFavouriteProductsSuccess(FavouriteProductsSuccess favouriteProductsSuccess) {
        hideProgressBar();
        // A non-200 status keeps the previous rows and leaves the empty view and Edit button as
        // they were.
        if (favouriteProductsSuccess.getResponse().getStatus().getCode() != 200) {
            return;
        }
        adapter.setFavorites(favouriteProductsSuccess.getResponse().getFavorites());
        // The empty view and the Edit button never show together. With 0 favourites the empty view
        // shows and Edit hides; with 3 it is the reverse.
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        editButton.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onFavouriteProductsError(FavouriteProductsError favouriteProductsError) {
        hideProgressBar();
    }

    @Subscribe
    public void onAddToCartFromFavListEvent(AddToCartFromFavListEvent addToCartFromFavListEvent) {
        showProgressBar();
        // Asks the server to move the favourite into the cart by its entry number, sending the
        // session token from DataManager.
        NetworkApi.getInstance(getContext()).addFavouriteToCart(new AddFavouriteToCartRequest(addToCartFromFavListEvent.getEntryNumber()), DataManager.getToken())
                .enqueue(new Callback<AddFavouriteToCartResponse>() {
                    @Override
                    public void onResponse(Call<AddFavouriteToCartResponse> call, Response<AddFavouriteToCartResponse> response) {
                        hideProgressBar();
                        // On status 200 the new cart count is posted for the badge listeners, and
                        // the list is reloaded.
                        if (response.body() != null && response.body().getStatus().getCode() == 200) {
                            EventBus.getDefault().post(new UpdateCartItemCount(response.body().getStatus().getCartItemCount()));
                            EventBus.getDefault().post(new RefreshFavouriteProducts());
                        } else if (response.body() != null && response.body().getStatus().getUserMessage() != null) {
                            // Only a refusal that carries a user message is shown. A null body, or
                            // a refusal with no message, just lowers the progress bar.
                            AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getUserMessage().getMessage())
                                    .setPositiveButton(R.string.alert_ok, null).create().show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddFavouriteToCartResponse> call, Throwable t) {
                        hideProgressBar();
                        // A transport failure shows the throwable's localized message.
                        AlertUtils.getAlertDialog(getContext(), true, t.getLocalizedMessage())
                                .setPositiveButton(R.string.alert_ok, null).create().show();
                    }
                });
    }
}
