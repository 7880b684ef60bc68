/*
 * Renders a Container, passed through arguments by newInstance, as a vertical stack of image
 * banners inside a scroll view, one banner per component that has a category. Tapping a banner
 * posts CategoryTabCategoryClickEvent with that component; CategoryHostFragment turns it into a
 * product list or a subcategory list. The toolbar is shown or hidden by an argument and titled
 * with the container title. A ScrollToTopEvent for the category tab scrolls back to the top.
 */
package com.branotra.koton.ui.category;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.events.CategoryTabCategoryClickEvent;
import com.branotra.koton.events.ScrollToTopEvent;
import com.branotra.koton.model.Component;
import com.branotra.koton.model.Container;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.TabId;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CategoryPageFragment extends BaseFragment {
    /**
     * Set from the arguments in onViewCreated; null before that.
     */
    Container containerResponse;
    private static String BUNDLE_KEY_CONTAINER = "BUNDLE_KEY_CONTAINER";
    private static String BUNDLE_KEY_SHOW_TOOLBAR = "BUNDLE_KEY_SHOW_TOOLBAR";
    @BindView(R.id.ll_category_root)
    LinearLayout llRoot;
    @BindView(R.id.appbar)
    LinearLayout toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    public CategoryPageFragment() {

    }

    public static CategoryPageFragment newInstance(Container container, boolean showToolbar) {

        CategoryPageFragment fragment = new CategoryPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_CONTAINER, container);
        args.putBoolean(BUNDLE_KEY_SHOW_TOOLBAR, showToolbar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the fragment to come from newInstance with a non-null container and component
        // list, or this loop throws.
        containerResponse = (Container) getArguments().getSerializable(BUNDLE_KEY_CONTAINER);
        for (int i = 0; i < containerResponse.getComponents().size(); i++) {
            Component component = containerResponse.getComponents().get(i);

            // Only components that carry a category get a banner
            if (component.getCategory() != null) {
                RelativeLayout rlItem = (RelativeLayout) LayoutInflater.from(getContext()).
                        inflate(R.layout.category_banner_layout, null);
                ImageView ivBanner = rlItem.findViewById(R.id.item_banner_pager_image);
                TextView tvCategoryName = rlItem.findViewById(R.id.tv_category_name);
                tvCategoryName.setText(component.getCategory().getName());
                Picasso.with(getContext())
                        .load(component.getCategory().getCategoryPageImageUrl())
                        .transform(new Transformation() {
                            @Override
                            public Bitmap transform(Bitmap source) {
                                // Every banner is scaled to exactly 1155 by 405 pixels whatever
                                // the source aspect ratio, with filtering off.
                                int targetWidth = 1155;
                                int targetHeight = 405;
                                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                                if (result != source) {
                                    // Same bitmap is returned if sizes are the same
                                    source.recycle();
                                }
                                return result;
                            }

                            @Override
                            public String key() {
                                // Picasso caches transformed images under this key; a constant key
                                // fits the fixed target size.
                                return "transformation" + " desiredWidth";
                            }

                        }).into(ivBanner);

                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own loop component, so a banner always posts
                        // the component it was built from.
                        EventBus.getDefault().post(new CategoryTabCategoryClickEvent(component));
                    }
                });
                llRoot.addView(rlItem);
            }

        }
        if (getArguments().getBoolean(BUNDLE_KEY_SHOW_TOOLBAR)) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        tvToolbarTitle.setText(containerResponse.getTitle());
        // Registration comes after the views are bound, so onScrollToTopEvent finds scrollView
        // set; it is paired with onDestroy.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
        getActivity().onBackPressed();
    }

    @Subscribe
    public void onScrollToTopEvent(ScrollToTopEvent scrollToTopEvent) {
        // Scroll requests for other tabs are ignored.
        if (scrollToTopEvent.getTabId() == TabId.CATEGORY) {
            scrollView.smoothScrollTo(0, 0);
        }
    }
}
