/*
 * Hosts the favourites tab in its own child fragment manager. The list sits at the bottom, and
 * product detail or size reminder pages are added on top. An EditFavClick opens the edit screen as
 * a separate activity. Open events are acted on only when tagged TabId.FAV, so open events meant
 * for other tabs pass by. Each push is followed by a PushFragmentToPopBackStackEvent naming this
 * host.
 */
package com.branotra.koton.ui.fav;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.branotra.koton.R;
import com.branotra.koton.events.EditFavClick;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.events.OpenSizeReminderPage;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.ui.productlist.SizeReminderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The favourites tab's page: holds the tab's child back stack in fragment_container.
 */
public class FavoritesHostFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites_host;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        // Pops the pages a recreated view brings back, so the tab starts again at its list with an
        // empty back stack, as MainActivity's tab stacks do.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Uses replace rather than add, so a recreated view holds a single list page.
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, favoritesFragment, favoritesFragment.TAG)
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe
    public void onEditFavClick(EditFavClick editFavClick) {
        // The edit screen receives the same list object that the Edit button posted.
        startActivity(EditFavoritesActivity.newIntent(getContext(), editFavClick.getFavorites()));
    }

    @Subscribe
    public void onOpenSingleProductDetailPage(OpenSingleProductDetailPage openSingleProductDetailPage) {
        if (openSingleProductDetailPage.getTabId() == TabId.FAV) {
            // Added over the list rather than replacing it, so popping this entry reveals the list
            // as it was left.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SingleProductDetailFragment.newInstance(openSingleProductDetailPage.getProductId()))
                    .addToBackStack("SingleProductDetailFragment")
                    .commit();
            // Posts this host after the push, so the event's subscriber knows whose child stack
            // now has a page to pop.
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    @Subscribe
    public void onOpenSizeReminderPage(OpenSizeReminderPage event) {
        if (event.getTabId() == TabId.FAV) {
            // Stacked the same way as product detail, using the size reminder's tag as the back
            // stack name.
            SizeReminderFragment sizeReminderFragment = SizeReminderFragment.newInstance(event.getSizes());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, sizeReminderFragment)
                    .addToBackStack(sizeReminderFragment.TAG)
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }
}
