/*
 * Event object holding a category id, a category name and a query string, set once in the
 * constructor; the fields have no setters but are package-visible, so code in this package could
 * still change them.
 */
package com.branotra.koton.events;

public class GoToProductListFromHomeTabEventCategoryClickEvent {
    String categoryId;
    String categoryName;
    String query;

    public GoToProductListFromHomeTabEventCategoryClickEvent(String categoryId, String categoryName, String query) {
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
