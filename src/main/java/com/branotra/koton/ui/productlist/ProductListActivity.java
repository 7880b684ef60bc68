/*
 * Holds a product list and a current position in static fields, so other code can read them
 * without a reference to this activity. The list is created on first access and cleared when the
 * activity is destroyed. The position is written to the saved instance state and read back when
 * the activity is recreated.
 */
package com.branotra.koton.ui.productlist;

import android.os.Bundle;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity {

    /**
     * Static and shared by every instance; onDestroy sets it back to null.
     */
    public static List<Product> products = null;

    public static List<Product> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    private static final String KEY_CURRENT_POSITION = "com.google.samples.gridtopager.key.currentPosition";

    ProductListFragment productListFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored only on recreation; on a fresh start the static field keeps whatever value it
        // already had.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the next getProducts call creates a new empty list.
        products = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because a static value is lost if the process is killed while the activity is in
        // the background.
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    public static int currentPosition;


}
