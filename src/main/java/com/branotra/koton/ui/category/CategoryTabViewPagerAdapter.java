/*
 * Builds one pager page per Container up front. The constructor records each container's title and
 * picks the page fragment by looking at that container's first component: a ChildCategoryFragment
 * when it has subcategories, otherwise a CategoryPageFragment. Titles and fragments are kept in
 * two parallel lists, so getPageTitle(i) and getItem(i) refer to the same container, while
 * getCount comes from the fragment list.
 */
package com.branotra.koton.ui.category;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branotra.koton.model.Component;
import com.branotra.koton.model.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FragmentStatePagerAdapter} that returns a view category pages tabs
 * sequentially.
 */
public class CategoryTabViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both lists are created lazily by their getters; read them through the getters, since the
     * fields stay null until first access.
     */
    List<String> titles;
    List<Fragment> categoryPageFragments;

    public List<String> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    public List<Fragment> getCategoryPageFragments() {
        if (categoryPageFragments == null) {
            categoryPageFragments = new ArrayList<>();
        }
        return categoryPageFragments;
    }

    public CategoryTabViewPagerAdapter(FragmentManager fragmentManager, List<Container> titles) {
        super(fragmentManager);
        for (int i = 0; i < titles.size(); i++) {
            getTitles().add(titles.get(i).getTitle());
            Fragment fragment = null;
            // Only the first component is inspected, so each container needs at least one
            // component or get(0) throws; a container whose first component has non-null
            // subcategories becomes a ChildCategoryFragment whatever its later components hold.
            if(((Component) titles.get(i).getComponents().get(0)).getSubCategories() != null) {
                fragment = ChildCategoryFragment.newInstance(titles.get(i));
            } else {
                fragment = CategoryPageFragment.newInstance(titles.get(i), false);
            }
            // The title is added before this check, so the two lists stay the same length only
            // while every fragment passes it.
            if(!fragment.isAdded()) {
                getCategoryPageFragments().add(fragment);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles().get(position);
    }


    @Override
    public Fragment getItem(int position) {
        return getCategoryPageFragments().get(position);
    }

    @Override
    public int getCount() {
        return getCategoryPageFragments().size();
    }
}
