/*
 * Hosts the favourites editing screen. The intent factory stores the given favourites list in
 * preferences instead of in the intent. onCreate then puts a new EditFavoritesFragment in the
 * fragment container, and that fragment reads the list back.
 */
package com.branotra.koton.ui.fav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.model.FavouriteProductModel;
import com.branotra.koton.utils.PrefUtil;

import java.util.ArrayList;

public class EditFavoritesActivity extends BaseActivity {

    /**
     * Call this before starting the activity. The list travels through PrefUtil, so the returned
     * intent carries no extras.
     */
    public static Intent newIntent(Context context, ArrayList<FavouriteProductModel> favouriteProductList) {
        Intent intent = new Intent(context, EditFavoritesActivity.class);
        PrefUtil.putFavouriteProductsList(favouriteProductList, context);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditFavoritesFragment fragment = new EditFavoritesFragment();
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, fragment.getTag())
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_favorites;
    }

}
