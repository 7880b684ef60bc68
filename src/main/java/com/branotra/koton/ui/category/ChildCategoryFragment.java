/*
 * Shows a container's components as stacked sections. newInstance stores the Container in the
 * argument bundle. onViewCreated reads it back and, for each component in order, appends a header
 * with the component title and a two-column grid of its subcategories to the root LinearLayout
 * inside a ScrollView. The fragment also listens on the event bus for ScrollToTopEvent and scrolls
 * back to the top when the event targets the category tab; it registers in onViewCreated and
 * unregisters in onDestroy.
 */
package com.branotra.koton.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.branotra.koton.R;
import com.branotra.koton.events.ScrollToTopEvent;
import com.branotra.koton.model.Component;
import com.branotra.koton.model.Container;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.TabId;

import org.greenrobot.eventbus.Subscribe;

public class ChildCategoryFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the Container and onViewCreated reads it back.
     */
    private static String BUNDLE_KEY_CONTAINER = "BUNDLE_KEY_CONTAINER";

    Container containerResponse;

    @BindView(R.id.ll_category_root)
    LinearLayout llRoot;

    @BindView(R.id.scrollView)
    ScrollView scrollView;


    public static ChildCategoryFragment newInstance(Container container) {
        ChildCategoryFragment f = new ChildCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_CONTAINER, container);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_category;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container must have been placed in the arguments by newInstance; it is read from the
        // bundle each time the view is created.
        containerResponse = (Container) getArguments().getSerializable(BUNDLE_KEY_CONTAINER);

        for(int i=0; i < containerResponse.getComponents().size(); i++) {
            Component component = (Component) containerResponse.getComponents().get(i);
            // Inflated against llRoot with attachToRoot false, so the layout params fit llRoot
            // while the view is added explicitly further down.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.child_category_header, llRoot, false);
            textView.setText(component.getTitle());

            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.child_category_list, llRoot, false);
            // Two columns per row: a component with five subcategories gives three rows, the last
            // holding a single tile.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            ChildCategoryListAdapter adapter = new ChildCategoryListAdapter(component.getSubCategories());
            recyclerView.setAdapter(adapter);

            // The header goes in before its grid, so each component's title sits directly above
            // its own list.
            llRoot.addView(textView);
            llRoot.addView(recyclerView);
        }
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe
    public void onScrollToTopEvent(ScrollToTopEvent event){
        // The same event type is posted for other tabs; only CATEGORY events scroll this view.
        if(event.getTabId() == TabId.CATEGORY)
            scrollView.smoothScrollTo(0, 0);
    }

}
