/*
 * Query for a product list. The category id comes from the constructor, and search text, query,
 * sort, selected filter ids and page are set afterwards.
 */
package com.branotra.koton.model.request;

public class ProductListRequest {

    private String categoryId;
    private String searchText;
    private String query;
    private String sort;
    private String selectedFilterIds;
    /**
     * Primitive, so it reads 0 until setPage is called.
     */
    private int page;

    /**
     * Leaves every string field null and page at 0.
     */
    public ProductListRequest() {
    }

    public ProductListRequest(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSelectedFilterIds() {
        return selectedFilterIds;
    }

    public void setSelectedFilterIds(String selectedFilterIds) {
        this.selectedFilterIds = selectedFilterIds;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
