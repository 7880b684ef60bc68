/*
 * Immutable set of toolbar settings: an icon resource id, a title and four boolean flags, read
 * through getters. The nested Builder collects the same six values through chainable setters, and
 * build passes them to the constructor. Values never set stay at Java defaults (0, null, false).
 * Each build call makes a new event from the builder's current values, so one builder can yield
 * several events.
 */
package com.branotra.koton.events;

public class ToolBarEvent {
    private int navigationIconResId;
    private String title;
    private boolean searchMode;
    private boolean hideNavigation;
    private boolean showProductListViewChangeButton;
    private boolean hideToolbar;

    public int getNavigationIconResId() {
        return navigationIconResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public boolean isHideNavigation() {
        return hideNavigation;
    }

    public boolean isShowProductListViewChangeButton() {
        return showProductListViewChangeButton;
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    /**
     * The parameter order differs from the field order, with hideToolbar first; positional calls
     * must follow this signature, not the field list.
     */
    public ToolBarEvent(boolean hideToolbar,
                        int navigationIconResId,
                        String title,
                        boolean searchMode,
                        boolean hideNavigation,
                        boolean showProductListViewChangeButton) {
        this.hideToolbar = hideToolbar;
        this.navigationIconResId = navigationIconResId;
        this.title = title;
        this.searchMode = searchMode;
        this.hideNavigation = hideNavigation;
        this.showProductListViewChangeButton = showProductListViewChangeButton;
    }

    /**
     * Builder fields mirror the event fields one for one; there is no validation, so any
     * combination of flags is accepted.
     */
    public static class Builder {

        private int navigationIconResId;
        private String title;
        private boolean searchMode;
        private boolean hideNavigation;
        private boolean showProductListViewChangeButton;
        private boolean hideToolbar;

        public Builder() {
        }

        public Builder navigationIcon(int resId) {
            navigationIconResId = resId;
            return this;
        }

        /**
         * The argument is stored directly as the title text; no resource lookup happens here.
         */
        public Builder title(String stringResId) {
            title = stringResId;
            return this;
        }

        public Builder searchMode(boolean search) {
            searchMode = search;
            return this;
        }

        public Builder hideNavigation(boolean hide) {
            hideNavigation = hide;
            return this;
        }

        public Builder hideToolbar(boolean hide) {
            hideToolbar = hide;
            return this;
        }

        /**
         * The flag is stored as given: true sets showProductListViewChangeButton.
         */
        public Builder showProductListViewChangeButton(boolean hide) {
            showProductListViewChangeButton = hide;
            return this;
        }

        /**
         * The argument order here matches the constructor signature, with hideToolbar first;
         * reordering it would silently swap boolean flags of the same type.
         */
        public ToolBarEvent build() {
            return new ToolBarEvent(hideToolbar, navigationIconResId, title, searchMode, hideNavigation, showProductListViewChangeButton);
        }

    }
}
