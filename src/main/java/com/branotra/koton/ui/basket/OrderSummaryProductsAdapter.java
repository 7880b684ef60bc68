/*
 * Shows the products of an order as a read-only list, one row per product with image, name, id,
 * color, size and price. Rows come only from the list passed to setProducts, which redraws
 * everything. Until then, or after a null is set, the adapter reports zero rows.
 */
package com.branotra.koton.ui.basket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.model.OrdredProductModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class OrderSummaryProductsAdapter extends RecyclerView.Adapter<OrderSummaryProductsAdapter.ViewHolder> {

    /**
     * Read through getProducts so that a null list counts as empty.
     */
    List<OrdredProductModel> products;

    public List<OrdredProductModel> getProducts() {
        if (products == null)
            products = new ArrayList<>();
        return products;
    }

    /**
     * Stores the caller's list as given, so later changes to it show only after another notify
     * call.
     */
    public void setProducts(List<OrdredProductModel> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderSummaryProductsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_summary_products_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderSummaryProductsAdapter.ViewHolder order_summary_products_list_item, int i) {
        OrdredProductModel model = getProducts().get(i);
        Context context = order_summary_products_list_item.iv_product_image.getContext();
        // Picasso loads the thumbnail asynchronously into the row's image view; a new request on
        // the same view supersedes one left from an earlier row.
        Picasso.with(context).load(model.getThumbUrl()).into(order_summary_products_list_item.iv_product_image);
        order_summary_products_list_item.tv_product_name.setText(model.getName());
        // Each detail line joins a label resource, one space and the value, e.g. label X and value
        // 42 give "X 42"; String.concat throws NullPointerException on null, so id, color and size
        // must be non-null.
        order_summary_products_list_item.tv_product_id.setText(context.getResources().getString(R.string.order_summary_product_list_product_id).concat(" ").concat(model.getProductId()));
        order_summary_products_list_item.tv_product_color.setText(context.getResources().getString(R.string.order_summary_product_list_product_color).concat(" ").concat(model.getColor()));
        order_summary_products_list_item.tv_product_size.setText(context.getResources().getString(R.string.order_summary_product_list_product_sizee).concat(" ").concat(model.getSize()));
        // Price is shown exactly as the model returns it, with no label.
        order_summary_products_list_item.tv_product_price.setText(model.getPrice());
    }

    @Override
    public int getItemCount() {
        return getProducts().size();
    }

    /**
     * Looks up each row view once per inflated layout so binding does not repeat findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_product_image;
        TextView tv_product_name;
        TextView tv_product_id;
        TextView tv_product_color;
        TextView tv_product_size;
        TextView tv_product_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_product_image = itemView.findViewById(R.id.iv_product_image);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_id = itemView.findViewById(R.id.tv_product_id);
            tv_product_color = itemView.findViewById(R.id.tv_product_color);
            tv_product_size = itemView.findViewById(R.id.tv_product_size);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
        }

    }
}
