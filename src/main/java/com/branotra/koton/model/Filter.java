/*
 * Serializable filter group with a type, title, single-choice flag, FilterItem list, empty-filter
 * id and selected text, all settable.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filter implements Serializable {

    private String filterItemType;
    private String filterTitle;
    private boolean singleChoice;
    /**
     * Starts as an empty ArrayList so getItems is non-null on a fresh object; setItems replaces
     * the list, and passing null makes getItems return null.
     */
    private List<FilterItem> items = new ArrayList<>();
    private String emptyFilterId;
    private String selectedText;

    public String getFilterItemType() {
        return filterItemType;
    }

    public void setFilterItemType(String filterItemType) {
        this.filterItemType = filterItemType;
    }

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    /**
     * The flag is only stored; nothing in this class limits how many items may be selected.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * Returns the live list, so adding or removing through it changes this filter.
     */
    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public String getEmptyFilterId() {
        return emptyFilterId;
    }

    public void setEmptyFilterId(String emptyFilterId) {
        this.emptyFilterId = emptyFilterId;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

}
