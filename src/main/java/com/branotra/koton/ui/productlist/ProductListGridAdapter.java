/*
 * Shows products as grid cards in a RecyclerView, reading the product list from the fragment's
 * host fragment on every bind and count instead of keeping its own copy. Each bind fills prices,
 * the basket discount block and the image, then installs two click handlers. A favourite tap is
 * passed to the supplied listener before the heart icon is redrawn locally. An image tap records
 * the position on the host, pushes a product detail fragment onto the back stack and posts an
 * event naming the parent fragment.
 */
package com.branotra.koton.ui.productlist;

import android.content.Context;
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
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.model.Product;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

/**
 * Item count and bound data come from the same host list, so changes to that list must be followed
 * by the adapter's notify calls to keep positions valid.
 */
public class ProductListGridAdapter extends RecyclerView.Adapter<ProductListGridAdapter.ViewHolder> {

    ProductListFragment fragment;
    private FavButtonClickListener favButtonClickListener;

    public ProductListGridAdapter(ProductListFragment fragment, FavButtonClickListener listener) {
        this.fragment = fragment;
        favButtonClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card, parent, false);
        return new ProductListGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes straight into the host list, so it must be within 0 to size minus 1 of
        // that list at bind time.
        final Product product = fragment.getProductListHostFragment().getProducts().get(position);
        Context context = holder.card_image.getContext();
        String imageUrl = product.getImageUrl();
        String name = product.getName();
        String discountedPrice = product.getPrice();
        String oldPrice = product.getOldPrice();

        // A non-null old price switches the card to sale mode: the struck-through old price is
        // shown and the current price turns red; otherwise the old price is hidden and the price
        // is black.
        if (oldPrice != null) {
            holder.tv_old_price.setText(oldPrice);
            holder.tv_old_price.setVisibility(View.VISIBLE);
            holder.tv_product_price.setTextColor(ContextCompat.getColor(context, R.color.price_red));
        } else {
            holder.tv_old_price.setVisibility(View.GONE);
            holder.tv_product_price.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // The discount row appears if either the rate or the price is present; for example rate 20
        // with no price shows the row with the formatted rate text and a null price text.
        if(product.getAppDiscountRate() == null && product.getAppDiscountPrice() == null){
            holder.ll_basket_discount.setVisibility(View.GONE);
        } else {
            holder.ll_basket_discount.setVisibility(View.VISIBLE);
            holder.tv_basket_discount_price.setText(product.getAppDiscountPrice());
            // The percent sign is prefixed before the rate, so a rate of 20 is passed to the
            // string resource as "%20".
            holder.tv_basket_discount_rate.setText(product.getAppDiscountRate() == null ? "" : context.getString(R.string.product_list_discount_rate, "%"+ product.getAppDiscountRate()));
        }

        holder.tv_product_price.setText(discountedPrice);
        Picasso.with(context).load(imageUrl).into(holder.card_image);
        holder.tv_product_name.setText(name);

        // Set on every bind because holders are reused and would otherwise keep the previous
        // product's icon.
        holder.iv_fav.setImageResource(product.isFavourite() ? R.drawable.fav_selected : R.drawable.fav_unselected);
        holder.iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the position captured at bind time; afterwards the icon is
                // drawn as the opposite of the product's favourite flag as read after the listener
                // returns.
                favButtonClickListener.onFavClick(product, position);
                if (product.isFavourite())
                    holder.iv_fav.setImageResource(R.drawable.fav_unselected);
                else
                    holder.iv_fav.setImageResource(R.drawable.fav_selected);
            }
        });

        holder.card_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.getProductListHostFragment().setCurrentPosition(position);
                // The detail fragment is added rather than replaced, so the list fragment stays
                // beneath it, and the back stack entry lets back navigation return here.
                fragment.getFragmentManager().beginTransaction().add(R.id.fragment_container, SingleProductDetailFragment.newInstance(product)).addToBackStack("SingleProductDetailFragment").commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(fragment.getParentFragment()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the host list's size live, matching the indexing in onBindViewHolder.
        return fragment.getProductListHostFragment().getProducts().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView card_image, iv_fav;
        TextView tv_product_name, tv_product_price, tv_old_price, tv_basket_discount_rate, tv_basket_discount_price;
        LinearLayout ll_basket_discount;

        ViewHolder(View itemView) {
            super(itemView);
            card_image = itemView.findViewById(R.id.card_image);
            iv_fav = itemView.findViewById(R.id.iv_fav);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            tv_old_price = itemView.findViewById(R.id.tv_old_price);
            // The strike-through flag is set once when the holder is created and persists across
            // every reuse of the holder.
            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_basket_discount_rate = itemView.findViewById(R.id.tv_basket_discount_rate);
            tv_basket_discount_price = itemView.findViewById(R.id.tv_basket_discount_price);
            ll_basket_discount = itemView.findViewById(R.id.ll_basket_discount);
        }
    }
}
