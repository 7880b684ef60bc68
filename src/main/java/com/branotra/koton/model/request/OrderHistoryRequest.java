/*
 * Holds one page number as an int, with no range check.
 */
package com.branotra.koton.model.request;

public class OrderHistoryRequest {
    private int page;

    public OrderHistoryRequest(int page) {
        this.page = page;
    }
}
