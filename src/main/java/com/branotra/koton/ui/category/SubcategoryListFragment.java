/*
 * Shows one component's subcategories as an expandable list, with the component's category name as
 * the toolbar title. newInstance copies the component out of a CategoryTabCategoryClickEvent into
 * the argument bundle. onViewCreated reads it back and builds a SubcategoryListAdapter. Any
 * category picked in the list becomes a GoToProductListFromCategoryTabEvent on the default
 * EventBus, and the back arrow hands off to the activity's back handling.
 */
package com.branotra.koton.ui.category;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.events.CategoryTabCategoryClickEvent;
import com.branotra.koton.events.GoToProductListFromCategoryTabEvent;
import com.branotra.koton.model.Category;
import com.branotra.koton.model.Component;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.CategoryClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubcategoryListFragment extends BaseFragment {
    /**
     * Argument key that newInstance writes and onViewCreated reads.
     */
    public static final String COMPONENT_KEY = "COMPONENT_KEY";

    @BindView(R.id.rv_subcategories)
    RecyclerView rvSubcategories;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    List<Category> subCategories;

    Component component;

    /**
     * Only the event's component is kept, stored as a serialized argument so it comes back with
     * the fragment's arguments.
     */
    public static SubcategoryListFragment newInstance(CategoryTabCategoryClickEvent event) {
        SubcategoryListFragment fragment = new SubcategoryListFragment();
        Bundle args = new Bundle();
        args.putSerializable(COMPONENT_KEY, event.getComponent());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subcategory_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The component and its subcategory list come only from the arguments set by newInstance.
        if (getArguments() != null) {
            component = (Component) getArguments().getSerializable(COMPONENT_KEY);
            subCategories = component.getSubCategories();
        }

        rvSubcategories.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports a picked category as id, name and link query; this listener forwards
        // the three unchanged in a navigation event.
        SubcategoryListAdapter adapter = new SubcategoryListAdapter(subCategories, new CategoryClickListener() {
            @Override
            public void onCategoryClick(String id, String name, String url) {
                EventBus.getDefault().post(new GoToProductListFromCategoryTabEvent(id, name, url));
            }
        });
        rvSubcategories.setAdapter(adapter);
        // The title is the name of the component's own category, not of any subcategory.
        tvToolbarTitle.setText(component.getCategory().getName());

    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
         // The back arrow behaves like the system back action, leaving it to the activity to
         // decide what is popped.
         getActivity().onBackPressed();
    }
}
