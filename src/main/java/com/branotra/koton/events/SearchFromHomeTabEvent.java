/*
 * Wraps a single search string fixed at construction; empty or null text passes through unchanged.
 */
package com.branotra.koton.events;

public class SearchFromHomeTabEvent {
    String searchText;

    public SearchFromHomeTabEvent(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }

}
