/*
 * Shows the basket's items in an editable list and records each edit as a pending bulk-update
 * entry instead of sending it. Binding a row fills the product details and attaches listeners for
 * size, quantity, color, delete, buy-later and opening the product page. Pickers and buttons
 * change the ShoppingCartItem objects in cartItems, refresh rows, then call addChangeToChangeList,
 * which keeps one record per entry number in changes. A color change first fetches the other
 * variant's details over the network and applies them only in the async callback. Callers read the
 * result through getChanges.
 */
package com.branotra.koton.ui.basket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.model.ActionType;
import com.branotra.koton.model.BulkUpdateCartItem;
import com.branotra.koton.model.ColorCodeModel;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.ShoppingCartItem;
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

public class EditableCartItemsAdapter extends RecyclerView.Adapter<EditableCartItemsAdapter.ViewHolder> {

    /**
     * Backing list. setCartItems stores the caller's reference, so edits here change those same
     * item objects.
     */
    ArrayList<ShoppingCartItem> cartItems;
    /**
     * Pending bulk-update entries, built lazily by getChanges and updated by
     * addChangeToChangeList.
     */
    List<BulkUpdateCartItem> changes;


    /**
     * The first call snapshots the current cart as SAME entries, and later calls return that same
     * list with edits applied. Every edit mutates the cart before reaching this, so the snapshot
     * reflects the cart just after the first edit. For example, if deleting entry 7 is the first
     * edit, entry 7 is left out of the snapshot and a DELETE entry for 7 is then appended.
     */
    public List<BulkUpdateCartItem> getChanges() {
        if (changes == null) {
            changes = new ArrayList<>();
            ShoppingCartItem shoppingCartItem;
            BulkUpdateCartItem bulkUpdateCartItem;
            for (int i = 0; i < cartItems.size(); i++) {
                shoppingCartItem = cartItems.get(i);
                bulkUpdateCartItem = new BulkUpdateCartItem();
                bulkUpdateCartItem.setActionType(ActionType.SAME);
                bulkUpdateCartItem.setEntryNumber(shoppingCartItem.getEntryNumber());
                bulkUpdateCartItem.setProductId(shoppingCartItem.getProductId());
                bulkUpdateCartItem.setQuantity(shoppingCartItem.getQuantity());
                changes.add(bulkUpdateCartItem);
            }
        }
        return changes;
    }

    /**
     * Lazily creates an empty list, so the adapter can be counted and bound before setCartItems is
     * called.
     */
    public ArrayList<ShoppingCartItem> getCartItems() {
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }
        return cartItems;
    }

    /**
     * Replaces the whole list and redraws all rows; the changes list is left as it is.
     */
    public void setCartItems(ArrayList<ShoppingCartItem> cartItems) {
        this.cartItems = cartItems;
        this.notifyDataSetChanged();
    }

    @Override
    public EditableCartItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editable_basket_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Context ctx = holder.itemView.getContext();
        // The listeners below capture this position. Removals call notifyDataSetChanged, so rows
        // are rebound with fresh positions.
        final ShoppingCartItem shoppingCartItem = getCartItems().get(position);
        Picasso.with(holder.iv_product_image.getContext()).load(shoppingCartItem.getImage()).into(holder.iv_product_image);
        holder.tv_size.setText(shoppingCartItem.getSize());
        holder.tv_quantity.setText(String.valueOf(shoppingCartItem.getQuantity()));
        holder.tv_color.setText(shoppingCartItem.getColor());
        holder.tv_product_code.setText(shoppingCartItem.getProductId());
        holder.tv_product_name.setText(shoppingCartItem.getName());
        String price = shoppingCartItem.getPrice();
        holder.tv_price.setText(price);
        //For sale
        if (!TextUtils.isEmpty(shoppingCartItem.getOldPrice())) {
            String oldPrice = shoppingCartItem.getOldPrice();
            holder.tv_old_price.setText(oldPrice);
            holder.tv_price.setTextColor(ctx.getResources().getColor(R.color.price_red));
            // The strike flag is OR-ed into the existing paint flags, so any other flags are kept.
            holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_old_price.setVisibility(View.VISIBLE);
        } else {
            // Both branches set color and visibility because a recycled row may still carry a
            // previous item's sale styling.
            holder.tv_price.setTextColor(ctx.getResources().getColor(R.color.black));
            holder.tv_old_price.setVisibility(View.GONE);
        }

        // The breakdown appears only for more than one unit. For example, quantity 3 and price
        // "19.99" show "3 x 19.99"; the price string is shown as stored, not multiplied.
        if (shoppingCartItem.getQuantity() > 1) {
            holder.tv_total.setText(String.format("%s x %s", shoppingCartItem.getQuantity(), shoppingCartItem.getPrice()));
            holder.tv_total.setVisibility(View.VISIBLE);
        } else
            holder.tv_total.setVisibility(View.GONE);

        holder.ll_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectSizeDialog(view.getContext(), shoppingCartItem.getSizeList(), position);
            }
        });

        holder.ll_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectQuantity(view.getContext(), position);
            }
        });

        holder.ll_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectColorOptionDialog(view.getContext(), shoppingCartItem.getColorCodes(), position);
            }
        });

        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete and buy-later both drop the row locally and only record the action;
                // nothing is sent from this adapter.
                getCartItems().remove(position);
                // The DELETE entry carries the item's last product id and quantity.
                addChangeToChangeList(ActionType.DELETE, shoppingCartItem.getEntryNumber(), shoppingCartItem.getProductId(), shoppingCartItem.getQuantity());
                notifyDataSetChanged();
            }
        });

        holder.ll_buy_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCartItems().remove(position);
                // FAVORITE is the action recorded for buy-later, and it replaces any earlier entry
                // for the same entry number.
                addChangeToChangeList(ActionType.FAVORITE, shoppingCartItem.getEntryNumber(), shoppingCartItem.getProductId(), shoppingCartItem.getQuantity());
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail page is left to an EventBus subscriber, which receives the
                // parent SKU and the basket tab.
                EventBus.getDefault().post(new OpenSingleProductDetailPage(shoppingCartItem.getParentSku(), TabId.BASKET));
            }
        });
    }

    /**
     * Offers quantities from 1 up to the item's stock. With stock 3 the choices are "1", "2" and
     * "3", and picking index 2 sets quantity 3. A stock of 0 gives an empty list.
     */
    private void showSelectQuantity(Context ctx, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        int stockCount = getCartItems().get(position).getStock();
        String[] stocks = new String[stockCount];
        for (int i = 0; i < stockCount; i++) {
            stocks[i] = String.valueOf(i + 1);
        }
        builder.setItems(stocks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getCartItems().get(position).setQuantity(which + 1);
                notifyItemChanged(position);
                // The CHANGE entry reads the quantity back from the item, so it matches the value
                // just set.
                addChangeToChangeList(ActionType.CHANGE, getCartItems().get(position).getEntryNumber(), getCartItems().get(position).getProductId(), getCartItems().get(position).getQuantity());
            }
        });
        builder.show();
    }

    /**
     * Lists the color names of the given variants; picking one switches the cart entry to that
     * variant's product.
     */
    private void showSelectColorOptionDialog(final Context ctx, final List<ColorCodeModel> colorCodes, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String[] colors = new String[colorCodes.size()];
        for (int i = 0; i < colorCodes.size(); i++) {
            colors[i] = colorCodes.get(i).getColor();
        }
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                // Choosing the variant already in the cart does nothing; the match is by product
                // id, not by color name.
                if (getCartItems().get(position).getProductId().equals(colorCodes.get(which).getProductId())) {
                    return;
                }

                // The item object is captured instead of the position because the response arrives
                // later, and the list may have changed by then.
                final ShoppingCartItem item = getCartItems().get(position);
                NetworkApi.getInstance(ctx).productDetail(new ProductDetailRequest(colorCodes.get(which).getProductId()), DataManager.getToken()).enqueue(new Callback<ProductDetailResponse>() {
                    @Override
                    public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                        // indexOf finds the item's current row; -1 means it was removed before the
                        // response arrived. In that case, or when the body is missing or its
                        // status code is not 200, the item stays unchanged.
                        int index = getCartItems().indexOf(item);
                        if (index >= 0 && response.body() != null && response.body().getStatus().getCode() == 200) {
                            ProductModel productModel = response.body().getProductModel();
                            List<SizeListItemModel> sizes = productModel.getSizes();
                            // The new variant starts at its first size marked as existing, or the
                            // first size if none is. It takes that size's stock and a quantity of
                            // 1.
                            String productId = firstExistingSizeProductId(sizes);
                            int stock = firstExistingSizeQuantity(sizes);
                            item.setProductId(productId);
                            item.setSize(firstExistingSize(sizes));
                            item.setSizeList(getExistingSizes(sizes));
                            item.setStock(stock);
                            item.setColor(colorCodes.get(which).getColor());
                            item.setImage(getProductImage(productModel));
                            item.setQuantity(1);
                            notifyItemChanged(index);
                            addChangeToChangeList(ActionType.CHANGE, item.getEntryNumber(), productId, item.getQuantity());
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDetailResponse> call, Throwable t) {

                    }
                });
            }
        });
        builder.show();

    }

    /**
     * Uses the product's first image, or null when the image list is null or empty.
     */
    private String getProductImage(ProductModel productModel) {
        if (productModel.getImages() == null || productModel.getImages().size() <= 0) {
            return null;
        } else {
            return productModel.getImages().get(0);
        }
    }

    /**
     * Each of these three helpers scans the sizes again through firstExistingSizeModel, so all
     * three pick the same model.
     */
    private String firstExistingSizeProductId(List<SizeListItemModel> sizes) {
        SizeListItemModel sizeListItemModel = firstExistingSizeModel(sizes);
        return sizeListItemModel.getProdSizeId();
    }

    private int firstExistingSizeQuantity(List<SizeListItemModel> sizes) {
        SizeListItemModel sizeListItemModel = firstExistingSizeModel(sizes);
        return sizeListItemModel.getQuantity();
    }

    private String firstExistingSize(List<SizeListItemModel> sizes) {
        SizeListItemModel sizeListItemModel = firstExistingSizeModel(sizes);
        return sizeListItemModel.getValue();
    }

    /**
     * Returns the first size flagged as existing and falls back to the first entry when none is.
     * An empty list throws IndexOutOfBoundsException from get(0).
     */
    private SizeListItemModel firstExistingSizeModel(List<SizeListItemModel> sizes) {
        for (SizeListItemModel model : sizes) {
            if (model.isExist()) {
                return model;
            }
        }
        return sizes.get(0);
    }

    /**
     * Only sizes flagged as existing are offered, so the dialog index maps into existingSizes, not
     * into the full list.
     */
    private void showSelectSizeDialog(Context ctx, List<SizeListItemModel> sizeListItemModels, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        final List<SizeListItemModel> existingSizes = getExistingSizes(sizeListItemModels);
        String[] sizes = new String[existingSizes.size()];
        for (int i = 0; i < existingSizes.size(); i++) {
            sizes[i] = existingSizes.get(i).getValue();
        }
        builder.setItems(sizes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Picking a size swaps the item's product id for that size's product id, takes its
                // stock and resets the quantity to 1.
                getCartItems().get(position).setProductId(existingSizes.get(which).getProdSizeId());
                getCartItems().get(position).setSize(existingSizes.get(which).getValue());
                getCartItems().get(position).setStock(existingSizes.get(which).getQuantity());
                getCartItems().get(position).setQuantity(1);
                notifyItemChanged(position);
                addChangeToChangeList(ActionType.CHANGE, getCartItems().get(position).getEntryNumber(), getCartItems().get(position).getProductId(), getCartItems().get(position).getQuantity());
            }
        });
        builder.show();
    }

    /**
     * Returns a new list in input order and leaves the argument untouched.
     */
    private List<SizeListItemModel> getExistingSizes(List<SizeListItemModel> sizeListItemModels) {
        List<SizeListItemModel> existingSizes = new ArrayList<>();
        for (SizeListItemModel model : sizeListItemModels) {
            if (model.isExist()) {
                existingSizes.add(model);
            }
        }
        return existingSizes;
    }

    /**
     * Removes recorded entries with the same entry number, then appends the new action at the end.
     * For example, changing entry 5's quantity to 2 and then deleting it leaves a single DELETE
     * entry for 5.
     */
    private void addChangeToChangeList(ActionType actionType, int entryNumber, String productId, int quantity) {
        for (int i = 0; i < getChanges().size(); i++) {
            if (getChanges().get(i).getEntryNumber() == entryNumber) {
                getChanges().remove(i);
            }
        }
        BulkUpdateCartItem bulkUpdateCartItem = new BulkUpdateCartItem();
        bulkUpdateCartItem.setActionType(actionType);
        bulkUpdateCartItem.setEntryNumber(entryNumber);
        bulkUpdateCartItem.setProductId(productId);
        bulkUpdateCartItem.setQuantity(quantity);
        getChanges().add(bulkUpdateCartItem);
    }

    @Override
    public int getItemCount() {
        return getCartItems().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.iv_product_image)
        ImageView iv_product_image;
        @BindView(R.id.tv_size)
        TextView tv_size;
        @BindView(R.id.tv_color)
        TextView tv_color;
        @BindView(R.id.tv_product_code)
        TextView tv_product_code;
        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_old_price)
        TextView tv_old_price;
        @BindView(R.id.tv_total)
        TextView tv_total;
        @BindView(R.id.ll_size)
        LinearLayout ll_size;
        @BindView(R.id.ll_color)
        LinearLayout ll_color;
        @BindView(R.id.ll_delete)
        LinearLayout ll_delete;
        @BindView(R.id.ll_buy_later)
        LinearLayout ll_buy_later;
        @BindView(R.id.ll_quantity)
        LinearLayout ll_quantity;

        public ViewHolder(View itemView) {
            super(itemView);
            // After this call each annotated field holds its view; a missing id throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
