/*
 * Renders products as cards showing a name, a price, an optional struck-through old price and an
 * image loaded by Picasso. Tapping a card records a click when an instanceId is set. It then posts
 * OpenSingleProductDetailPage with the product id and tabId, and the tab's host fragment turns
 * that event into a detail screen.
 */
package com.branotra.koton.ui.home;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.model.Product;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.utils.event.EventUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductCarouselAdapter extends RecyclerView.Adapter<ProductCarouselAdapter.ViewHolder> {
    private List<Product> products;
    /**
     * When this is null, taps skip the click report.
     */
    private String instanceId = null;
    /**
     * This stays null with the one-argument constructor. HomeHostFragment opens the detail page
     * only for TabId.HOME, so it does not handle a null tab.
     */
    private TabId tabId = null;

    public ProductCarouselAdapter(List<Product> products) {
        this.products = products;
    }

    public ProductCarouselAdapter(String instanceId, List<Product> products, TabId tabId) {
        this.products = products;
        this.instanceId = instanceId;
        this.tabId = tabId;
    }

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
     */
    public List<Product> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        // Rebinds every item, since the whole list may have changed.
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_carousel_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = getProducts().get(position);
        holder.productName.setText(product.getName());
        // Both branches set the visibility because holders are recycled and may still show a
        // previous product's old price.
        if (!TextUtils.isEmpty(product.getOldPrice())) {
            holder.productOldPrice.setVisibility(View.VISIBLE);
            // ORs in the strike-through flag so the view's other paint flags are kept.
            holder.productOldPrice.setPaintFlags(holder.productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.productOldPrice.setText(product.getOldPrice());
        } else {
            holder.productOldPrice.setVisibility(View.GONE);
        }
        holder.productPrice.setText(product.getPrice());
        Picasso.with(holder.imageView.getContext()).load(product.getImageUrl()).into(holder.imageView);
        // A new listener on each bind captures this position's product, so a recycled holder never
        // opens the product it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instanceId != null) {
                    EventUtils.sendClickView(instanceId, product.getProductId());
                }
                EventBus.getDefault().post(new OpenSingleProductDetailPage(product.getProductId(), tabId));
            }
        });
    }

    @Override
    public int getItemCount() {
        return getProducts().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView productPrice;
        TextView productOldPrice;
        ImageView imageView;


        public ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name);
            productOldPrice = itemView.findViewById(R.id.product_old_price);
            productPrice = itemView.findViewById(R.id.product_price);
            imageView = itemView.findViewById(R.id.product_image);
        }
    }
}
