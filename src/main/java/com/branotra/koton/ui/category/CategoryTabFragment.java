/*
 * Shows the category tree as tabs. When the view is created it shows progress and asks DataManager
 * for the tree. CategoryPageSuccess then fills a pager adapter with one tab per container, each
 * tab using a custom title view. The search bar and the barcode icon post events that
 * CategoryHostFragment handles, and the visual search icon opens SnapbuyActivity. The fragment is
 * subscribed only between onStart and onStop, and SearchTabVisibleEvent asks for the tree again if
 * no adapter was built yet.
 */
package com.branotra.koton.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;
import com.branotra.koton.customview.NonSwipeableViewPager;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.BarcodeClickFromCategoryTab;
import com.branotra.koton.events.CategoryPageSuccess;
import com.branotra.koton.events.SearchClickFromCategoryTab;
import com.branotra.koton.events.SearchTabVisibleEvent;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.snapbuy.SnapbuyActivity;
import com.branotra.koton.utils.CustomerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryTabFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_virtual_search)
    ImageView iv_virtual_search;


    CategoryTabViewPagerAdapter categoryTabViewPagerAdapter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    public CategoryTabFragment() {
    }


    public static CategoryTabFragment newInstance() {

        return new CategoryTabFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgressBar();
        DataManager.getCategoryTree(getUuid());
        // With no key listener the field cannot be typed into and works as a button; clicks reach
        // onSearchBarClick.
        et_search.setKeyListener(null);
        et_search.setHint(CustomerUtils.searchBarText);
        if (CustomerUtils.imageSearchEnabled) {
            iv_virtual_search.setVisibility(View.VISIBLE);
        } else {
            iv_virtual_search.setVisibility(View.GONE);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryPageSuccess(CategoryPageSuccess categoryPageSuccess) {
        // Runs on the main thread because it builds the pager and tabs.
        hideProgressBar();
        categoryTabViewPagerAdapter =
                new CategoryTabViewPagerAdapter(getChildFragmentManager(), categoryPageSuccess.getHomePageResponse().getContainers());
        viewPager.setAdapter(categoryTabViewPagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // Creates one tab per adapter page; prepareTabs must run after this, because it replaces
        // those tabs' views.
        tabLayout.setupWithViewPager(viewPager);
        prepareTabs();

    }

    private void prepareTabs() {

        // getTabAt returns a tab for each index below getCount, and the titles list must hold at
        // least that many entries.
        for (int i = 0; i < categoryTabViewPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.custom_tab_layout);
            TextView tvTitle = tab.getCustomView().findViewById(R.id.text);
            tvTitle.setText(categoryTabViewPagerAdapter.getTitles().get(i));

            // The first tab starts out selected
            if (i == 0) {
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }


        }

        // Custom tab views are not recolored by the TabLayout, so this listener switches their
        // title between black when selected and the hint color when not.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.text);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.text);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_hint));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Applies to the default tab text, separate from the custom views colored above.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_color_hint),
                ContextCompat.getColor(getContext(), R.color.black));

    }


    @Override
    public void onStart() {
        super.onStart();
        // A category tree response that arrives while the fragment is stopped is not delivered to
        // this fragment.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.et_search)
    public void onSearchBarClick() {
        EventBus.getDefault().post(new SearchClickFromCategoryTab());
    }


    @OnClick(R.id.iv_barcode)
    public void onBarcodeClick() {
        EventBus.getDefault().post(new BarcodeClickFromCategoryTab());
    }

    @OnClick(R.id.iv_virtual_search)
    public void onVisualSeachClick() {
        Intent intent = new Intent(getContext(), SnapbuyActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onVisible(SearchTabVisibleEvent event) {
        // No adapter means no success event arrived yet, so the tree is requested again; once an
        // adapter exists, this does nothing.
        if (categoryTabViewPagerAdapter == null) {
            showProgressBar();
            DataManager.getCategoryTree(getUuid());
        }
    }

}
