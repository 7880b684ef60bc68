/*
 * Wraps one search string, stored as given with no trimming or null check.
 */
package com.branotra.koton.events;

public class SearchFromCategoryTabEvent {
    public String getSearchText() {
        return searchText;
    }

    String searchText;
    public SearchFromCategoryTabEvent(String searchText) {
        this.searchText =searchText;
    }
}
