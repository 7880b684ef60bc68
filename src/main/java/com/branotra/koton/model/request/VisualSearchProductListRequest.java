/*
 * Holds a file name, a segmentify flag, a bounding box and paging values from the constructor,
 * while sort, query and selectedFilterIds start null and are filled only through their setters,
 * none of which has a getter.
 */
package com.branotra.koton.model.request;

public class VisualSearchProductListRequest {

    String fileName;
    boolean segmentify;
    String boundingBox;
    int page;
    int pageSize;
    String sort;
    String query;
    String selectedFilterIds;

    /**
     * page and pageSize are stored as given; nothing checks them for zero or negative values.
     */
    public VisualSearchProductListRequest(String fileName, boolean segmentify, String boundingBox, int page, int pageSize) {
        this.fileName = fileName;
        this.segmentify = segmentify;
        this.boundingBox = boundingBox;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSelectedFilterIds(String selectedFilterIds) {
        this.selectedFilterIds = selectedFilterIds;
    }
}
