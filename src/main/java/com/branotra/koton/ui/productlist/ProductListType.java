/*
 * Three kinds of product list the host can load and page.
 */
package com.branotra.koton.ui.productlist;

public enum ProductListType {
    SEARCH, CATEGORY , VISUAL_SEARCH;
}
