/*
 * Callback for a category tap, given the category with its parent and root.
 */
package com.branotra.koton.ui;

public interface CategoryClickListener {

    void onCategoryClick(String category, String parent, String root);

}
