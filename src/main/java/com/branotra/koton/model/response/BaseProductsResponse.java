/*
 * Product listing response with products, filters, sorting options, a discounted-products flag and
 * a guid key and value pair, all exposed only through getters. Only selectedFiltersInfo is
 * initialised, to an empty HashMap; products, filters and sorting options stay null unless filled
 * in, so callers should check them.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Filter;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.SortingOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseProductsResponse extends BaseResponse {

    private List<Product> products;

    private List<Filter> filters;

    private Map<String, String> selectedFiltersInfo = new HashMap<>();

    private List<SortingOption> sortingOptions;

    /**
     * Read through isDiscountedProducts() and false by default.
     */
    private boolean isDiscountedProducts;

    private String guidKey;

    private String guidValue;

    public List<Filter> getFilters() {
        return filters;
    }

    public boolean isDiscountedProducts() {
        return isDiscountedProducts;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Map<String, String> getSelectedFiltersInfo() {
        return selectedFiltersInfo;
    }

    public List<SortingOption> getSortingOptions() {
        return sortingOptions;
    }

    public String getGuidValue() {
        return guidValue;
    }

    public String getGuidKey() {
        return guidKey;
    }
}
