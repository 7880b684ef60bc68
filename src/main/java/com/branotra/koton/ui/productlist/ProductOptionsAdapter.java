/*
 * Shows a product's options as a row of image tiles, one per OptionModel, each loaded with Picasso
 * and framed by a selected or unselected background. Tapping a tile hands its model to the
 * listener given at construction. The adapter never changes selection itself, so a caller must
 * update the models and call setOptions to redraw.
 */
package com.branotra.koton.ui.productlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.model.OptionModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class ProductOptionsAdapter extends RecyclerView.Adapter<ProductOptionsAdapter.ViewHolder> {

    List<OptionModel> options;
    final ProductDetailHorizontalListAdapter.OnOptionClickListener onOptionClickListener;

    /**
     * Swaps a null list for an empty one, so a null from the constructor gives zero items.
     */
    public List<OptionModel> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    /**
     * Redraws every row; the constructor does not notify.
     */
    public void setOptions(List<OptionModel> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public ProductOptionsAdapter(List<OptionModel> options, ProductDetailHorizontalListAdapter.OnOptionClickListener onOptionClickListener) {
        this.options = options;
        this.onOptionClickListener = onOptionClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_options_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Context of the bound view, used for Picasso and the drawables.
        final Context context = holder.iv_option_color.getContext();
        final OptionModel optionModel = getOptions().get(position);
        Picasso.with(context)
                .load(optionModel.getImageUrl())
                .into(holder.iv_option_color);
        // The background is picked from the model's selected flag on every bind, so a recycled row
        // never keeps an old frame.
        holder.fl_option.setBackground(ContextCompat.getDrawable(context, optionModel.isSelected() ? R.drawable.option_selected : R.drawable.option_unselected));
        // The listener captures this row's model, so a tap reports the option shown at bind time.
        holder.fl_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClickListener.onOptionClick(optionModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getOptions().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_option_color;
        FrameLayout fl_option;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_option_color = itemView.findViewById(R.id.iv_option_color);
            fl_option = itemView.findViewById(R.id.fl_option);
        }
    }
}
