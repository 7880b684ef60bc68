/*
 * Carries a list of categories and a category name for a child-category click.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ChildCategoryClickedEvent {
    /**
     * The constructor always overwrites this empty list, so passing null leaves the field null.
     */
    List<Category> categories = new ArrayList<>();
    String categoryName;

    public ChildCategoryClickedEvent(List<Category> categories, String categoryName) {
        this.categories = categories;
        this.categoryName = categoryName;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
