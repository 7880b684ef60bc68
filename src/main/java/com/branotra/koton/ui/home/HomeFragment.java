/*
 * Shows the home screen: a tab bar over a pager of home pages, with a search bar that cannot be
 * typed into, a barcode button and an optional visual-search button. On view creation it shows a
 * progress bar and calls DataManager.homepage(). The reply is expected as a HomePageSuccess or
 * HomePageError event, which is received only while the fragment is registered on the EventBus
 * between onStart and onStop. Success builds the pager from the response containers, decorates the
 * tabs and switches to the selected container. Search and barcode taps are posted as events for
 * HomeHostFragment, while visual search starts its own activity.
 */
package com.branotra.koton.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.SegmentifyHelper;
import com.branotra.koton.customview.NonSwipeableViewPager;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.BarcodeClickFromHomeTab;
import com.branotra.koton.events.HomePageError;
import com.branotra.koton.events.HomePageSuccess;
import com.branotra.koton.events.ScrollToTopEvent;
import com.branotra.koton.events.SearchClickFromHomeTab;
import com.branotra.koton.model.Container;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.ui.snapbuy.SnapbuyActivity;
import com.branotra.koton.utils.CustomerUtils;
import com.netmera.Netmera;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    /**
     * HomeHostFragment also uses this as the fragment tag and back-stack name for this screen.
     */
    public static final String TAG = "HomeFragment";

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;

    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_virtual_search)
    ImageView iv_virtual_search;

    /**
     * Index of the page chosen by selectPreferredGender; 0 when no container is marked selected.
     */
    private int preferredGenderPosition;

    HomeViewPagerAdapter homeViewPagerAdapter;

    /**
     * Kept so that prepareTabs can remove the listener it added on an earlier success event before
     * adding a new one.
     */
    private TabLayout.OnTabSelectedListener tabTitleColorListener;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar stays up until one of the two homepage event handlers hides it.
        showProgressBar();
        DataManager.homepage();
        // A null key listener stops typing into the field, so the field only serves as a tap
        // target that posts SearchClickFromHomeTab.
        et_search.setKeyListener(null);
        et_search.setHint(CustomerUtils.searchBarText);
        Netmera.requestPermissionsForLocation();
        // GONE hides the button and also frees its layout space.
        if (CustomerUtils.imageSearchEnabled) {
            iv_virtual_search.setVisibility(View.VISIBLE);
        } else {
            iv_virtual_search.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageSuccess(HomePageSuccess event) {
        hideProgressBar();
        Log.d(TAG, "onHomePageSuccess: ");
        // The child fragment manager is used because the pages are nested inside this fragment. A
        // new adapter replaces any earlier one.
        homeViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), event.getHomePageResponse().getContainers());
        viewPager.setAdapter(homeViewPagerAdapter);
        // setupWithViewPager creates one tab per page, titled by getPageTitle, so prepareTabs must
        // run after it to find those tabs.
        tabLayout.setupWithViewPager(viewPager);
        prepareTabs();
        // This runs after prepareTabs, so the switch to the preferred page goes through the colour
        // listener and turns that page's title black.
        selectPreferredGender(event.getHomePageResponse().getContainers());
        SegmentifyHelper.sendPageViewSegmentify();
    }

    private void selectPreferredGender(List<Container> containers) {
        preferredGenderPosition = 0;
        // Scans every container and keeps the last one whose isSelected() is true. For flags
        // false,true,true the result is 2; with no flag set it stays 0.
        for (int i = 0; i < containers.size(); i++) {
            if (containers.get(i).isSelected()) {
                preferredGenderPosition = i;
            }
        }
        viewPager.setCurrentItem(preferredGenderPosition);
    }

    private void prepareTabs() {
        for (int i = 0; i < homeViewPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.custom_tab_layout);
            TextView title = tab.getCustomView().findViewById(R.id.text);
            title.setText(homeViewPagerAdapter.getTitles().get(i));
            // Only the current page's title is set black here. The other titles keep the layout's
            // default colour until the listener recolours them.
            if (i == viewPager.getCurrentItem()) {
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }
        tabLayout.removeOnTabSelectedListener(tabTitleColorListener);
        tabTitleColorListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.text);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.text);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_hint));
                }
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.text);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }
        };
        tabLayout.addOnTabSelectedListener(tabTitleColorListener);
        // Sets the TabLayout's own text colours to the same hint and black pair that the listener
        // uses.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_color_hint),
                ContextCompat.getColor(getContext(), R.color.black));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePageError(HomePageError event) {
        hideProgressBar();
        Log.d(TAG, "onHomePageError: " + event.getErrorMessage());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.et_search)
    public void onSearchBarClick() {
        // HomeHostFragment handles this event and pushes a SearchFragment onto its child back
        // stack.
        EventBus.getDefault().post(new SearchClickFromHomeTab());
    }

    @OnClick(R.id.iv_barcode)
    public void onBarcodeClick() {
        // HomeHostFragment handles this event and pushes a BarcodeSearchFragment.
        EventBus.getDefault().post(new BarcodeClickFromHomeTab());
    }

    @OnClick(R.id.iv_virtual_search)
    public void onVisualSeachClick() {
        Intent intent = new Intent(getContext(), SnapbuyActivity.class);
        startActivity(intent);
    }

    /**
     * With no threadMode this runs on the posting thread. Only HOME tab events expand the app bar,
     * with animation.
     */
    @Subscribe
    public void onScrollToTopEvent(ScrollToTopEvent event) {
        if (event.getTabId() == TabId.HOME) {
            appbarLayout.setExpanded(true, true);
        }
    }

}
