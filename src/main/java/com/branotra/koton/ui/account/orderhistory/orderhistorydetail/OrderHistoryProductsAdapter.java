/*
 * RecyclerView adapter that inflates order_history_product_item rows. Each row shows a product's
 * thumbnail, its name, its color and size, and its price. setProducts swaps the whole list and
 * redraws every row.
 */
package com.branotra.koton.ui.account.orderhistory.orderhistorydetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.model.OrdredProductModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one order on its detail screen, one row each.
 */
class OrderHistoryProductsAdapter extends RecyclerView.Adapter<OrderHistoryProductsAdapter.ViewHolder> {

    /**
     * Starts empty rather than null, so getItemCount returns 0 before setProducts runs.
     */
    private List<OrdredProductModel> products = new ArrayList<>();

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear only after
     * another notify call.
     */
    public void setProducts(List<OrdredProductModel> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrdredProductModel product = products.get(position);
        // Picasso loads the thumbnail asynchronously and replaces any load still pending on this
        // recycled image view, so a reused row does not end up with the previous product's image.
        Picasso.with(holder.iv_product_image.getContext()).load(product.getThumbUrl()).into(holder.iv_product_image);
        holder.tv_product_name.setText(product.getName());
        // Joins color and size with a slash, so color Red and size M show as "Red / M"; a null
        // part prints as the text null.
        holder.tv_product_detail.setText(product.getColor() + " / " + product.getSize());
        holder.tv_product_price.setText(product.getPrice());
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only has to set their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_product_image;
        TextView tv_product_name;
        TextView tv_product_detail;
        TextView tv_product_price;

        ViewHolder(View itemView) {
            super(itemView);
            iv_product_image = itemView.findViewById(R.id.iv_product_image);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_detail = itemView.findViewById(R.id.tv_product_detail);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
        }
    }
}
