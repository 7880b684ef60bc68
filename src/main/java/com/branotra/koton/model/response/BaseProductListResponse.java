/*
 * Carries one page of a product listing: products, sorting options, filters, selected filter info,
 * available filters, pagination, the current query and an optional redirection. products and
 * selectedFiltersInfo start as empty collections, while the other fields start null. Pagination,
 * current query, sorting options and redirection have setters, so callers can adjust them on an
 * existing response; the remaining fields are only read here.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.AvailableFilter;
import com.branotra.koton.model.Filter;
import com.branotra.koton.model.PaginationModel;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.RedirectionModel;
import com.branotra.koton.model.SortingOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseProductListResponse extends BaseResponse implements Serializable {
    private String filterType;

    private String categoryTitle;

    /**
     * Public and initialised empty; getProducts returns this same list, so changes through either
     * path affect one shared list.
     */
    public List<Product> products = new ArrayList<>();

    private List<SortingOption> sortingOptions;

    private List<Filter> filters;

    /**
     * Returned by reference from getSelectedFiltersInfo, so callers mutating the map change this
     * response's state.
     */
    private Map<String, String> selectedFiltersInfo = new HashMap<>();

    private AvailableFilter availableFilters;

    private PaginationModel pagination;

    private String currentQuery;

    private RedirectionModel redirection;

    public String getFilterType() {
        return filterType;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public List<SortingOption> getSortingOptions() {
        return sortingOptions;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public Map<String, String> getSelectedFiltersInfo() {
        return selectedFiltersInfo;
    }

    public AvailableFilter getAvailableFilters() {
        return availableFilters;
    }

    public PaginationModel getPagination() {
        return pagination;
    }

    public void setPagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    public String getCurrentQuery() {
        return currentQuery;
    }

    public void setCurrentQuery(String currentQuery) {
        this.currentQuery = currentQuery;
    }

    public void setSortingOptions(List<SortingOption> sortingOptions) {
        this.sortingOptions = sortingOptions;
    }

    public RedirectionModel getRedirection() {
        return redirection;
    }

    public void setRedirection(RedirectionModel redirection) {
        this.redirection = redirection;
    }
}
