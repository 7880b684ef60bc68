/*
 * Carries a category id, a category name and a query string for opening a product list from the
 * category tab.
 */
package com.branotra.koton.events;

public class GoToProductListFromCategoryTabEvent {
    String categoryId;
    String categoryName;
    String query;

    /**
     * All three values are stored as given with no checks, so any of them may be null.
     */
    public GoToProductListFromCategoryTabEvent(String categoryId, String categoryName, String query) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.query = query;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getQuery() {
        return query;
    }
}
