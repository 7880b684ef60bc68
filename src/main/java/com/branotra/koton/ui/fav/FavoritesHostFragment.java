package com.branotra.koton.ui.fav;

import com.branotra.koton.R;
import com.branotra.koton.ui.BaseFragment;

/**
 * The favourites tab's page: holds the tab's child back stack in fragment_container.
 */
public class FavoritesHostFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites_host;
    }
}
