/*
 * Renders each favourite and records the user's edits as BulkUpdateItem entries for a later bulk
 * save. Each row offers delete, add to cart, size change, colour change, and opening the product
 * page. Delete and add to cart drop the row from the favourites list, while size and colour
 * changes rewrite the model's product id and size in place. Every edit goes through
 * addChangeToChangeList, which replaces earlier changes for the same entry number. A colour change
 * needs a product detail request before the row and the change list are updated.
 */
package com.branotra.koton.ui.fav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.model.ActionType;
import com.branotra.koton.model.BulkUpdateItem;
import com.branotra.koton.model.ColorCodeModel;
import com.branotra.koton.model.FavouriteProductModel;
import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.model.request.ProductDetailRequest;
import com.branotra.koton.model.response.ProductDetailResponse;
import com.branotra.koton.ui.main.TabId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditableFavouriteProductsAdapter extends RecyclerView.Adapter<EditableFavouriteProductsAdapter.ViewHolder> {

    /**
     * Shares the list passed to setFavorites. Rows are removed from it directly, so indexes shift
     * after each removal.
     */
    List<FavouriteProductModel> favorites;
    /**
     * Stays null until first requested. It then starts with one SAME item per favourite still in
     * the list at that moment.
     */
    List<BulkUpdateItem> changes;

    /**
     * Built lazily on the first call. For example, with three favourites, deleting row 1 removes
     * the row first and then calls this, so the list starts with two SAME items, and the DELETE is
     * appended after them.
     */
    public List<BulkUpdateItem> getChanges() {
        if (changes == null) {
            changes = new ArrayList<>();
            for (int i = 0; i < favorites.size(); i++) {
                FavouriteProductModel model = favorites.get(i);
                BulkUpdateItem item = new BulkUpdateItem();
                item.setActionType(ActionType.SAME);
                item.setEntryNumber(model.getEntryNumber());
                item.setProductId(model.getProductId());
                changes.add(item);
            }
        }
        return changes;
    }

    /**
     * Never returns null, so getItemCount works before setFavorites is called. The fallback list
     * is stored and reused.
     */
    public List<FavouriteProductModel> getFavorites() {
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        return favorites;
    }

    public void setFavorites(List<FavouriteProductModel> favorites) {
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editable_fav_product_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditableFavouriteProductsAdapter.ViewHolder holder, int position) {
        // The listeners below capture this position and the model. notifyDataSetChanged after each
        // removal rebinds the rows, so clicks after that use the new positions.
        final FavouriteProductModel favouriteProduct = favorites.get(position);
        Context context = holder.itemView.getContext();
        Picasso.with(context).load(favouriteProduct.getImage()).into(holder.iv_product_image);
        holder.tv_color.setText(favouriteProduct.getColor());
        // A null size means no size has been chosen yet. In that case, add to cart opens the size
        // dialog instead of removing the row.
        if (favouriteProduct.getSize() != null) {
            holder.tv_size.setText(favouriteProduct.getSize());
        } else {
            holder.tv_size.setText(R.string.favourite_edit_please_select);
        }
        holder.tv_product_code.setText(context.getResources().getString(R.string.favourite_edit_product_code)
                .concat(" ").concat(favouriteProduct.getProductId()));
        holder.tv_product_name.setText(favouriteProduct.getName());
        // An old price marks a discount: the struck-through old price is shown and the current
        // price turns red. Both branches set colour and visibility because rows are recycled.
        if (favouriteProduct.getOldPrice() != null) {
            holder.tv_old_price.setText(favouriteProduct.getOldPrice());
            holder.tv_old_price.setVisibility(View.VISIBLE);
            holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.price_red));
        } else {
            holder.tv_old_price.setVisibility(View.GONE);
            holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.tv_price.setText(favouriteProduct.getPrice());

        holder.ll_delete_from_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed before DELETE is recorded. If this is the first getChanges
                // call, its SAME seed already leaves this item out.
                getFavorites().remove(position);
                addChangeToChangeList(ActionType.DELETE, favouriteProduct.getEntryNumber(), favouriteProduct.getProductId());
                notifyDataSetChanged();
            }
        });

        // If the size list is missing or no size has isExist true, the add button and size picker
        // are disabled and greyed out. Otherwise both are re-enabled, since a recycled row may
        // carry the disabled state.
        if (favouriteProduct.getSizeList() == null || getExistingSizeList(favouriteProduct.getSizeList()).size() == 0) {
            holder.add_to_cart_button.setEnabled(false);
            holder.ll_size.setEnabled(false);
            holder.add_to_cart_button.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background_2));
            holder.add_to_cart_button.setTextColor(ContextCompat.getColor(context, R.color.text_color_hint));
            holder.tv_size.setTextColor(ContextCompat.getColor(context, R.color.text_color_hint));
        } else {
            holder.add_to_cart_button.setEnabled(true);
            holder.ll_size.setEnabled(true);
            holder.add_to_cart_button.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background));
            holder.add_to_cart_button.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_size.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.add_to_cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a size already set, the product leaves favourites as ADDTOCART. Without
                // one, the user must pick a size first. The pick only records a CHANGE, so a
                // second tap is needed to add the product.
                if (favouriteProduct.getSize() != null) {
                    getFavorites().remove(position);
                    addChangeToChangeList(ActionType.ADDTOCART, favouriteProduct.getEntryNumber(), favouriteProduct.getProductId());
                    notifyDataSetChanged();
                } else if (favouriteProduct.getSizeList() != null
                           && getExistingSizeList(favouriteProduct.getSizeList()).size() != 0) {
                    showSelectSizeDialog(view.getContext(), getExistingSizeList(favouriteProduct.getSizeList()), position);
                }
            }
        });
        holder.ll_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favouriteProduct.getSizeList() != null
                    && getExistingSizeList(favouriteProduct.getSizeList()).size() != 0) {
                    showSelectSizeDialog(view.getContext(), getExistingSizeList(favouriteProduct.getSizeList()), position);
                }
            }
        });
        holder.ll_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectColorOptionDialog(view.getContext(), favouriteProduct.getColorCodes(), position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page by parent SKU, tagged with the favourites tab.
                EventBus.getDefault().post(new OpenSingleProductDetailPage(favouriteProduct.getParentSku(), TabId.FAV));
            }
        });
    }

    /**
     * Lists the colour names from colorCodes. Picking a colour whose product id differs from the
     * row's current one fetches that product's details, then switches the row to its first size.
     */
    private void showSelectColorOptionDialog(Context context, List<ColorCodeModel> colorCodes, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] names = new String[colorCodes.size()];
        for (int i = 0; i < colorCodes.size(); i++) {
            names[i] = colorCodes.get(i).getColor();
        }
        // Back presses and outside taps do not close the dialog. Only choosing an item does,
        // through dismiss.
        builder.setCancelable(false);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                dialog.dismiss();
                final FavouriteProductModel model = getFavorites().get(position);
                // Choosing the colour already shown sends no request.
                if (!model.getProductId().equals(colorCodes.get(index).getProductId())) {
                    Call<ProductDetailResponse> call =
                            NetworkApi.getInstance(context).productDetail(new ProductDetailRequest(colorCodes.get(index).getProductId()),
                                    DataManager.getToken());
                    call.enqueue(new Callback<ProductDetailResponse>() {
                        @Override
                        public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                            if (response.body() != null && response.body().getStatus().getCode() == 200) {
                                // The row may have moved or been deleted while the request was
                                // pending, so the model is looked up again instead of relying on
                                // position. A result of -1 means the row was removed, and the
                                // response is ignored.
                                int current = getFavorites().indexOf(model);
                                if (current == -1) {
                                    return;
                                }
                                // Takes the first size of the new colour as the selection. For
                                // example, sizes [S, M] sets S's prodSizeId and value, and the
                                // CHANGE below uses that same id.
                                model.setProductId(response.body().getProductModel().getSizes().get(0).getProdSizeId());
                                model.setSize(response.body().getProductModel().getSizes().get(0).getValue());
                                model.setSizeList(response.body().getProductModel().getSizes());
                                model.setColor(colorCodes.get(index).getColor());
                                notifyItemChanged(current);
                                addChangeToChangeList(ActionType.CHANGE,
                                        model.getEntryNumber(),
                                        response.body().getProductModel().getSizes().get(0).getProdSizeId());
                            }
                        }

                        // On failure the row keeps its old colour, and no change is recorded.
                        @Override
                        public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                        }
                    });
                }
            }
        });

        builder.show();
    }

    /**
     * Callers pass only sizes with isExist true, so the dialog offers nothing else.
     */
    private void showSelectSizeDialog(Context context, List<SizeListItemModel> sizeList, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] names = new String[sizeList.size()];
        for (int i = 0; i < sizeList.size(); i++) {
            names[i] = sizeList.get(i).getValue();
        }
        builder.setCancelable(false);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                dialog.dismiss();
                // Writes the chosen size into the model at the bound position. The CHANGE then
                // reads the new product id back from the model.
                getFavorites().get(position).setProductId(sizeList.get(index).getProdSizeId());
                getFavorites().get(position).setSize(sizeList.get(index).getValue());
                notifyItemChanged(position);
                addChangeToChangeList(ActionType.CHANGE,
                        getFavorites().get(position).getEntryNumber(),
                        getFavorites().get(position).getProductId());
            }
        });
        builder.show();
    }

    /**
     * Returns a new list and leaves the model's own size list untouched. An empty result disables
     * the row's size controls.
     */
    private List<SizeListItemModel> getExistingSizeList(List<SizeListItemModel> sizeList) {
        List<SizeListItemModel> existingSizes = new ArrayList<>();
        for (SizeListItemModel size : sizeList) {
            if (size.isExist()) {
                existingSizes.add(size);
            }
        }
        return existingSizes;
    }

    /**
     * Drops earlier changes for this entry number, then appends the new one, so the action sent
     * for an entry is its latest. For example, with SAME for entry 5 followed by a size change,
     * the SAME item is removed and a CHANGE for entry 5 is added at the end.
     */
    private void addChangeToChangeList(ActionType actionType, String entryNumber, String productId) {
        {
            for (int i = 0; i < getChanges().size(); i++) {
                if (getChanges().get(i).getEntryNumber().equals(entryNumber)) {
                    getChanges().remove(i);
                }
            }
            BulkUpdateItem item = new BulkUpdateItem();
            item.setActionType(actionType);
            item.setEntryNumber(entryNumber);
            item.setProductId(productId);
            getChanges().add(item);
        }
    }

    @Override
    public int getItemCount() {
        return getFavorites().size();
    }

    /**
     * Looks up each row's views once when the holder is created. Binding then only updates their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_product_image;
        TextView tv_size;
        LinearLayout ll_size;
        LinearLayout ll_color;
        TextView tv_color;
        TextView tv_product_code;
        TextView tv_product_name;
        TextView tv_price;
        TextView tv_old_price;
        TextView add_to_cart_button;
        LinearLayout ll_delete_from_fav;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_product_image = itemView.findViewById(R.id.iv_product_image);
            tv_size = itemView.findViewById(R.id.tv_size);
            ll_size = itemView.findViewById(R.id.ll_size);
            ll_color = itemView.findViewById(R.id.ll_color);
            tv_color = itemView.findViewById(R.id.tv_color);
            tv_product_code = itemView.findViewById(R.id.tv_product_code);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_old_price = itemView.findViewById(R.id.tv_old_price);
            // ORs in the strike-through flag, which keeps the view's other paint flags. This is
            // set once per holder because the view is reused across binds.
            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            add_to_cart_button = itemView.findViewById(R.id.add_to_cart_button);
            ll_delete_from_fav = itemView.findViewById(R.id.ll_delete_from_fav);
        }
    }
}
