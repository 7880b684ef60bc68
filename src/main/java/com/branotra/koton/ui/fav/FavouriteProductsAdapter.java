/*
 * Binds FavouriteProductModel rows to the shared editable row layout. Taps leave as EventBus
 * events rather than callbacks. The cart button posts the entry number with the model, which
 * FavoritesFragment turns into an add-to-cart request. A row tap posts the parent SKU tagged
 * TabId.FAV, which FavoritesHostFragment opens as product detail.
 */
package com.branotra.koton.ui.fav;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.events.AddToCartFromFavListEvent;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.model.FavouriteProductModel;
import com.branotra.koton.ui.main.TabId;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The favourites list's rows, in the edit screen's row layout without its delete strip: a row tap
 * opens the product, the add-to-cart button posts AddToCartFromFavListEvent.
 */
public class FavouriteProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first load instead of failing.
     */
    private ArrayList<FavouriteProductModel> favorites = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so edits to it show in the rows after the next notify.
     */
    public ArrayList<FavouriteProductModel> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<FavouriteProductModel> favorites) {
        // Keeps the caller's list object itself. notifyDataSetChanged redraws every row because no
        // diff is computed.
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editable_fav_product_list_item_layout, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; each view is
        // instead looked up on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the listeners below capture this position's model. Both listeners are
        // replaced whenever the holder is rebound to another position.
        final FavouriteProductModel favouriteProduct = favorites.get(position);
        View row = holder.itemView;
        Picasso.with(row.getContext()).load(favouriteProduct.getImage()).into((ImageView) row.findViewById(R.id.iv_product_image));
        ((TextView) row.findViewById(R.id.tv_product_name)).setText(favouriteProduct.getName());
        ((TextView) row.findViewById(R.id.tv_price)).setText(favouriteProduct.getPrice());
        ((TextView) row.findViewById(R.id.tv_color)).setText(favouriteProduct.getColor());
        ((TextView) row.findViewById(R.id.tv_size)).setText(favouriteProduct.getSize());
        // The layout is shared with the edit screen, and hiding its delete strip makes the row
        // read-only here.
        row.findViewById(R.id.ll_delete_from_fav).setVisibility(View.GONE);
        row.findViewById(R.id.add_to_cart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddToCartFromFavListEvent(favouriteProduct.getEntryNumber(), favouriteProduct));
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product by its parent SKU, not by the favourite's entry number.
                EventBus.getDefault().post(new OpenSingleProductDetailPage(favouriteProduct.getParentSku(), TabId.FAV));
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }
}
