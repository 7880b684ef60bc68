/*
 * Carries no data; the type alone tells receivers what happened.
 */
package com.branotra.koton.events;

public class ProductListViewChanged {
    public ProductListViewChanged() {
    }
}
