/*
 * Pager adapter that turns each container into a HomeBannerFragment page and keeps that
 * container's title at the same index, so getItem, getPageTitle and getCount agree.
 */
package com.branotra.koton.ui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branotra.koton.model.Container;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The getters create both lists lazily, so neither list is null when read through them.
     */
    List<HomeBannerFragment> bannerFragments;
    List<String> titles;

    public List<String> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    public List<HomeBannerFragment> getBannerFragments() {
        if (bannerFragments == null) {
            bannerFragments = new ArrayList<>();
        }
        return bannerFragments;
    }

    public HomeViewPagerAdapter(FragmentManager fm, List<Container> containers) {
        super(fm);
        // An empty container list gives zero pages and zero tabs.
        for (int i = 0; i < containers.size(); i++) {
            HomeBannerFragment fragment = HomeBannerFragment.newInstance(containers.get(i));
            // The fragment and its title are added together, which keeps the two lists the same
            // length.
            if (!fragment.isAdded()) {
                getBannerFragments().add(fragment);
                getTitles().add(containers.get(i).getTitle());
            }

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles().get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return getBannerFragments().get(position);
    }

    @Override
    public int getCount() {
        return getBannerFragments().size();
    }
}
