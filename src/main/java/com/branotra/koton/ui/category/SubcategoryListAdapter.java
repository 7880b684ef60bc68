/*
 * Lists categories as expandable rows. Each row shows the name and an image, or a black fill when
 * there is no image URL. Rows whose entry has nested subcategories get a plus/minus toggle and an
 * expanding section with one clickable name per nested subcategory. Leaf rows and nested names
 * both report their category id, name and link query through the CategoryClickListener given to
 * the constructor. Expanded state is stored on the Category object itself, so it is reapplied on
 * each bind.
 */
package com.branotra.koton.ui.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.model.Category;
import com.branotra.koton.ui.CategoryClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SubcategoryListAdapter extends RecyclerView.Adapter<SubcategoryListAdapter.ViewHolder> {

    List<Category> subcategories;
    /**
     * Receives every leaf and nested-item click; the adapter does no navigation itself.
     */
    CategoryClickListener categoryClickListener;

    public SubcategoryListAdapter(List<Category> subcategories, CategoryClickListener categoryClickListener) {
        this.subcategories = subcategories;
        this.categoryClickListener = categoryClickListener;
    }

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 rather than failing.
     */
    public List<Category> getSubcategories() {
        if (subcategories == null) {
            subcategories = new ArrayList<>();
        }

        return subcategories;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_subcategory_name;
        ImageView iv_category_image;
        ImageView iv_plus;
        LinearLayout ll_expanding_section;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_subcategory_name = itemView.findViewById(R.id.tv_subcategory_name);
            iv_category_image = itemView.findViewById(R.id.iv_category_image);
            iv_plus = itemView.findViewById(R.id.iv_plus);
            ll_expanding_section = itemView.findViewById(R.id.ll_expanding_section);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.subcategory_item_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Category category = getSubcategories().get(i).getCategory();

        viewHolder.tv_subcategory_name.setText(category.getName());
        // Visibility and icon are set from the stored flag on every bind, because a recycled
        // holder may still show another row's state.
        viewHolder.ll_expanding_section.setVisibility(category.isExpanded() ? View.VISIBLE : View.GONE);
        viewHolder.iv_plus.setImageResource(category.isExpanded() ? R.drawable.ic_minus : R.drawable.ic_plus);
        String categoryImageUrl = category.getCategoryPageImageUrl();
        // Both branches set the image so that a recycled holder never keeps the picture of an
        // earlier row.
        if (categoryImageUrl != null) {
            Picasso.with(viewHolder.iv_category_image.getContext()).load(categoryImageUrl).into(viewHolder.iv_category_image);
        }
        else {
            viewHolder.iv_category_image.setImageResource(R.color.black);
        }
        // An entry without nested subcategories is a leaf; INVISIBLE rather than GONE keeps the
        // icon's space, so names line up with expandable rows.
        if (getSubcategories().get(i).getSubCategories() == null) {
            viewHolder.iv_plus.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Needs the category to carry a category link, whose
                                                           // query is passed as the third argument.
                                                           categoryClickListener.onCategoryClick(category.getId(), category.getName(), category.getCategoryLink().getQuery());
                                                       }
                                                   }
            );
        } else {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // The model is flipped first and the views are then
                                                           // updated from it, so a later rebind shows the same
                                                           // state; a collapsed row tapped once shows the
                                                           // section and the minus icon, and a second tap
                                                           // collapses it again.
                                                           category.setExpanded(!category.isExpanded());
                                                           viewHolder.ll_expanding_section.setVisibility(category.isExpanded() ? View.VISIBLE : View.GONE);
                                                           viewHolder.iv_plus.setImageResource(category.isExpanded() ? R.drawable.ic_minus : R.drawable.ic_plus);
                                                       }
                                                   }
            );
            // A recycled holder may still contain nested views from an earlier row, so the section
            // is emptied before it is rebuilt.
            viewHolder.ll_expanding_section.removeAllViews();
            for (Category subCategory : getSubcategories().get(i).getSubCategories()) {
                View expandedItem = LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.subcategory_exapanded_item_layout, viewHolder.ll_expanding_section, false);
                TextView tv_expanded_cat_name = expandedItem.findViewById(R.id.tv_expanded_subcategory_name);
                tv_expanded_cat_name.setText(subCategory.getCategory().getName());
                tv_expanded_cat_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        categoryClickListener.onCategoryClick(subCategory.getCategory().getId(), subCategory.getCategory().getName(), subCategory.getCategory().getCategoryLink().getQuery());
                    }
                });

                viewHolder.ll_expanding_section.addView(expandedItem);
            }
            // This holder may previously have been a leaf row with the icon hidden, so visibility
            // is restored here.
            viewHolder.iv_plus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return getSubcategories().size();
    }
}
