/*
 * Serializable page position: the current page and the total result count, both read-only ints
 * that default to 0.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class PaginationModel implements Serializable {

    private int currentPage;
    private int totalResults;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
