/*
 * Shows the stored favourites in an editable list and sends the edits to the server when the user
 * taps done. The list comes from PrefUtil, where EditFavoritesActivity.newIntent put it. The
 * adapter records each edit as a BulkUpdateItem, and onDoneButton sends them all in one bulk
 * request. On a 200 status it posts refresh and cart-count events through EventBus and closes the
 * screen.
 */
package com.branotra.koton.ui.fav;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.request.BulkUpdateFavouritesRequest;
import com.branotra.koton.model.response.FavouriteProductsResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditFavoritesFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    EditableFavouriteProductsAdapter favouriteProductsAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        favouriteProductsAdapter = new EditableFavouriteProductsAdapter();
        recyclerView.setAdapter(favouriteProductsAdapter);
        // Reads the list that newIntent saved. The adapter keeps this list and removes rows from
        // it directly as the user edits.
        favouriteProductsAdapter.setFavorites(PrefUtil.getFavouriteProductsList(getContext()));
    }

    @OnClick(R.id.tv_done_btn)
    public void onDoneButton() {
        // The first call to getChanges builds one SAME item per remaining favourite, so the list
        // is non-empty whenever any favourite is left, even without edits. Only an empty
        // favourites list closes the screen without a request.
        if (!favouriteProductsAdapter.getChanges().isEmpty()) {
            BulkUpdateFavouritesRequest request = new BulkUpdateFavouritesRequest();
            request.setItems(favouriteProductsAdapter.getChanges());
            Call<FavouriteProductsResponse> call = NetworkApi.getInstance(getContext())
                    .bulkUpdateFavourites(request, DataManager.getToken());
            showProgressBar();
            call.enqueue(new Callback<FavouriteProductsResponse>() {
                @Override
                public void onResponse(Call<FavouriteProductsResponse> call, Response<FavouriteProductsResponse> response) {
                    // On a null body or any other status code, the screen stays open with the
                    // edits kept, and only the progress bar is hidden. onFailure handles a failed
                    // call the same way.
                    if (response.body() != null && response.body().getStatus().getCode() == 200) {
                        EventBus.getDefault().post(new RefreshFavouriteProducts());
                        EventBus.getDefault().post(new UpdateCartItemCount(response.body().getStatus().getCartItemCount()));
                        onBack();
                    }
                    hideProgressBar();
                }

                @Override
                public void onFailure(Call<FavouriteProductsResponse> call, Throwable t) {
                    hideProgressBar();
                }
            });
        } else {
            onBack();
        }
    }

    /**
     * Also called after a successful save. The null check covers the fragment no longer being
     * attached when the callback arrives.
     */
    @OnClick(R.id.iv_back_arrow)
    public void onBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_favorites;
    }

}
