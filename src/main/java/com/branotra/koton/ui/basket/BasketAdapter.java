/*
 * Shows the shopping cart items in a RecyclerView, one swipeable product row per item.
 * setShoppingCart swaps in the cart's item list and redraws every row. Each bind first restores
 * the row's swipe state by item id, then populateItem fills in the row's text, image and price
 * styling. Row actions such as delete, buy later or opening the product are not handled here: they
 * are posted as EventBus events for subscribers elsewhere.
 */
package com.branotra.koton.ui.basket;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.branotra.koton.R;
import com.branotra.koton.events.AddCartEntryToFavourite;
import com.branotra.koton.events.DeleteShoppingCartItemEvent;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.model.PriceItem;
import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.model.ShoppingCartItem;
import com.branotra.koton.ui.main.TabId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Remembers each row's open or closed swipe state by item id, so a recycled row shows the
     * state of the item it now displays.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ShoppingCartItem> shoppingCartItemsList;
    private List<PriceItem> priceItemsList;

    public BasketAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Opening one row's swipe panel closes any other open one.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Lazily creates an empty list, so before setShoppingCart runs, getItemCount returns 0 and no
     * row is bound. onBindViewHolder reads the field directly and relies on that.
     */
    public ArrayList<ShoppingCartItem> getShoppingCartItemsList() {
        if (shoppingCartItemsList == null) {
            shoppingCartItemsList = new ArrayList<>();
        }
        return shoppingCartItemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ProductViewHolder(inflater.inflate(R.layout.item_basket_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ShoppingCartItem item = shoppingCartItemsList.get(position);
            // The swipe state is keyed by getItemId, so two items with the same id would share one
            // open or closed state.
            viewBinderHelper.bind(((ProductViewHolder) holder).swipeRevealLayout, item.getItemId());
            ((ProductViewHolder) holder).populateItem(item);
        }
    }

    @Override
    public int getItemCount() {
        return getShoppingCartItemsList().size();
    }

    /**
     * If the cart's item list is null, getItemCount later replaces it with an empty list. When
     * there is no order summary, the previous price items are kept.
     */
    public void setShoppingCart(ShoppingCart shoppingCart) {
        shoppingCartItemsList = shoppingCart.getShoppingCartItemList();
        if (shoppingCart.getOrderSummary() != null) {
            priceItemsList = shoppingCart.getOrderSummary().getPriceItems();
        }
        // Every row is redrawn because the entire list may have changed.
        notifyDataSetChanged();
    }


    /**
     * Non-static inner class so populateItem can use the adapter's context to look up colours.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_product_image)
        ImageView iv_product_image;
        @BindView(R.id.tv_size)
        TextView tv_size;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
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
        @BindView(R.id.swipeRevealLayout)
        SwipeRevealLayout swipeRevealLayout;
        @BindView(R.id.ll_delete)
        TextView ll_delete;
        @BindView(R.id.ll_buy_later)
        TextView ll_buy_later;
        @BindView(R.id.item)
        RelativeLayout item;
        private View view;
        /**
         * The item currently shown. The click listeners read this field, and they are set again on
         * every bind, so a recycled row acts on its newest item.
         */
        private ShoppingCartItem shoppingCartItem;


        public ProductViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void populateItem(ShoppingCartItem shoppingCartItem) {

            this.shoppingCartItem = shoppingCartItem;
            Picasso.with(iv_product_image.getContext()).load(shoppingCartItem.getImage()).into(iv_product_image);
            tv_size.setText(shoppingCartItem.getSize());
            // String.valueOf is needed because setText with an int would be read as a string
            // resource id.
            tv_quantity.setText(String.valueOf(shoppingCartItem.getQuantity()));
            tv_color.setText(shoppingCartItem.getColor());
            tv_product_code.setText(shoppingCartItem.getProductId());
            tv_product_name.setText(shoppingCartItem.getName());

            String priceValue;
            priceValue = shoppingCartItem.getPrice();
            tv_price.setText(priceValue);
            // Both branches set the colour and the visibility because holders are reused. For
            // example, a row that showed an old price of "59,99" must hide it when bound to an
            // item with no old price.
            if (!TextUtils.isEmpty(shoppingCartItem.getOldPrice())) {
                String oldPriceValue;
                oldPriceValue = shoppingCartItem.getOldPrice();
                tv_old_price.setText(oldPriceValue);
                tv_price.setTextColor(context.getResources().getColor(R.color.price_red));
                // The strike-through flag is ORed in so the view's other paint flags are kept.
                tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_old_price.setVisibility(View.VISIBLE);
            } else {
                tv_price.setTextColor(context.getResources().getColor(R.color.black));
                tv_old_price.setVisibility(View.GONE);
            }

            // Uses the same price string with no arithmetic: quantity 3 and price "39,99" show "3
            // x 39,99". A quantity of 1 or less hides the line.
            if (shoppingCartItem.getQuantity() > 1) {
                tv_total.setText(shoppingCartItem.getQuantity() + " x " + shoppingCartItem.getPrice());
                tv_total.setVisibility(View.VISIBLE);
            } else {
                tv_total.setVisibility(View.GONE);
            }

            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe panel is closed first so the row is not left open while the event
                    // is handled.
                    swipeRevealLayout.close(true);
                    EventBus.getDefault().post(new DeleteShoppingCartItemEvent(shoppingCartItem));

                }
            });

            ll_buy_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeRevealLayout.close(true);
                    EventBus.getDefault().post(new AddCartEntryToFavourite(shoppingCartItem));
                }
            });

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the parent SKU together with the basket tab id to the detail page
                    // event.
                    EventBus.getDefault().post(new OpenSingleProductDetailPage(shoppingCartItem.getParentSku(), TabId.BASKET));
                }
            });
        }


    }
}
