/*
 * Builds one home page from a Container. Each component that has a category becomes a banner row
 * in llContainer, in the components' order. A banner tap posts a sticky category event. Each
 * SegmentifyPageViewEvent replaces the recommendation carousel at the bottom with one built from
 * the event's title and products. Banners are built before the fragment subscribes, which keeps
 * the carousel below them.
 */
package com.branotra.koton.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.events.GoToProductListFromHomeTabEventCategoryClickEvent;
import com.branotra.koton.events.SegmentifyPageViewEvent;
import com.branotra.koton.model.Category;
import com.branotra.koton.model.Component;
import com.branotra.koton.model.Container;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.TabId;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the home tab: the container's category banners, one under another, and below them
 * the recommendation carousel of the home page view. A banner tap opens its category's products.
 */
public class HomeBannerFragment extends BaseFragment {
    private static String BUNDLE_KEY_CONTAINER = "BUNDLE_KEY_CONTAINER";

    LinearLayout llContainer;
    /**
     * The carousel currently shown; null until the first recommendation event.
     */
    LinearLayout llRecommendation;

    public static HomeBannerFragment newInstance(Container container) {
        HomeBannerFragment fragment = new HomeBannerFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_CONTAINER, container);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_banner;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llContainer = view.findViewById(R.id.ll_container);
        // The container comes from newInstance. Components without a category are skipped; for
        // example, 5 components of which 3 have a category give 3 banners.
        Container container = (Container) getArguments().getSerializable(BUNDLE_KEY_CONTAINER);
        for (Component component : container.getComponents()) {
            final Category category = component.getCategory();
            if (category != null) {
                // Inflated against llContainer to get its layout params but not attached here,
                // because addView below attaches it.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.category_banner_layout, llContainer, false);
                ImageView ivBanner = item.findViewById(R.id.item_banner_pager_image);
                ((TextView) item.findViewById(R.id.tv_category_name)).setText(category.getName());
                Picasso.with(getContext()).load(category.getHomePageImageUrl()).into(ivBanner);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posted sticky, so the event is kept and also reaches a subscriber that
                        // registers after the tap.
                        EventBus.getDefault().postSticky(new GoToProductListFromHomeTabEventCategoryClickEvent(
                                category.getId(), category.getName(), category.getCategoryLink().getQuery()));
                    }
                });
                llContainer.addView(item);
            }
        }
        // Registered only after the loop, so the carousel that the handler appends always lands
        // after every banner.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSegmentifyPageViewEvent(SegmentifyPageViewEvent event) {
        // Drops the previous carousel, if any, so repeated events leave exactly one at the bottom.
        llContainer.removeView(llRecommendation);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.recommendation_carousel_layout, llContainer, false);
        ((TextView) layout.findViewById(R.id.title)).setText(event.getTitle());
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the event's instance id and products, tagged with TabId.HOME like the
        // other tab-tagged open events.
        recyclerView.setAdapter(new ProductCarouselAdapter(event.getInstanceId(), event.getProducts(), TabId.HOME));
        llContainer.addView(layout);
        llRecommendation = layout;
    }
}
