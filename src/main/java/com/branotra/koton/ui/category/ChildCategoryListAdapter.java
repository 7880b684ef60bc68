/*
 * Feeds a grid of subcategory tiles. Each tile shows the category image, loaded with Picasso, and
 * its name. A tap posts a ChildCategoryClickedEvent on the default EventBus carrying that entry's
 * own subcategories and the shown name. A null list from the constructor is replaced on first
 * access by an empty one, giving zero items.
 */
package com.branotra.koton.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.events.ChildCategoryClickedEvent;
import com.branotra.koton.model.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildCategoryListAdapter extends RecyclerView.Adapter<ChildCategoryListAdapter.ViewHolder> {

    private List<Category> subCategories;

    /**
     * All reads go through this getter, so a null list from the constructor behaves as empty.
     */
    private List<Category> getSubCategories() {
        if(subCategories == null) {
            subCategories = new ArrayList<>();
        }
        return subCategories;
    }

    ChildCategoryListAdapter(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.child_category_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Context context = viewHolder.iv_child_category.getContext();
        // Each list entry wraps a Category; the name and image come from the wrapped object, while
        // the click below reads the subcategories of the entry itself.
        Category category = getSubCategories().get(viewHolder.getAdapterPosition()).getCategory();
        String imageUrl = category.getCategoryPageImageUrl();
        String titleText = category.getName();
        Picasso.with(context).load(imageUrl).into(viewHolder.iv_child_category);
        viewHolder.tv_child_category_name.setText(titleText);
        // A fresh listener replaces the old one every time a recycled holder is bound, so the tap
        // matches the row's current data.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured, while titleText is the
                // name captured at bind time.
                EventBus.getDefault().post(new ChildCategoryClickedEvent(getSubCategories().get(viewHolder.getAdapterPosition()).getSubCategories(), titleText));
            }
        });

    }

    @Override
    public int getItemCount() {
        return getSubCategories().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_child_category;
        TextView tv_child_category_name;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_child_category = itemView.findViewById(R.id.iv_child_category);
            tv_child_category_name = itemView.findViewById(R.id.tv_child_category_name);
        }
    }

}
