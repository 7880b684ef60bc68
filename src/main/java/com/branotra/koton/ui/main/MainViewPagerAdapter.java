/*
 * Supplies the main screen's pager with five host fragments created once in the constructor, one
 * per bottom tab. Page positions follow the order in which they are added, and getItem and
 * getCount both read from the same lazily created list.
 */
package com.branotra.koton.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branotra.koton.ui.account.AccountFragment;
import com.branotra.koton.ui.basket.BasketHostFragment;
import com.branotra.koton.ui.category.CategoryHostFragment;
import com.branotra.koton.ui.fav.FavoritesHostFragment;
import com.branotra.koton.ui.home.HomeHostFragment;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    FragmentManager fragmentManager;

    List<Fragment> mainFragments;

    /**
     * Created lazily so the constructor can fill it through this getter; callers receive the live
     * list, so any change to it also changes the pager's pages.
     */
    public List<Fragment> getMainFragments() {
        if (mainFragments == null)
            mainFragments = new ArrayList<>();
        return mainFragments;
    }

    /**
     * Add order fixes the positions: 0 home, 1 category, 2 basket, 3 favourites, 4 account.
     */
    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        getMainFragments().add(new HomeHostFragment());
        getMainFragments().add(CategoryHostFragment.newInstance());
        getMainFragments().add(new BasketHostFragment());
        getMainFragments().add(new FavoritesHostFragment());
        getMainFragments().add(AccountFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus 1 throws IndexOutOfBoundsException from the list.
        return getMainFragments().get(position);
    }

    @Override
    public int getCount() {
        // Returns 5 unless something has changed the list returned by getMainFragments.
        return getMainFragments().size();

    }
}
