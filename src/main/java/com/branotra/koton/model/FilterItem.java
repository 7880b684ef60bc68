/*
 * Serializable filter option: an id and a value that are read-only here, and a selected flag that
 * starts false and changes only through setSelected.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class FilterItem implements Serializable {

    private String filterId;
    private String filterValue;
    private boolean selected;

    public String getFilterId() {
        return filterId;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
