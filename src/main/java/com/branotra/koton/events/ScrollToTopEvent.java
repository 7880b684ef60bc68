/*
 * Carries one TabId, fixed at construction and read back through getTabId; null is stored as
 * given.
 */
package com.branotra.koton.events;

import com.branotra.koton.ui.main.TabId;

public class ScrollToTopEvent {
    TabId tabId;

    public ScrollToTopEvent(TabId tabId) {
        this.tabId = tabId;
    }

    public TabId getTabId() {
        return tabId;
    }
}
