/*
 * Requests the basket, carrying a TabId supplied by the sender.
 */
package com.branotra.koton.events;

import com.branotra.koton.ui.main.TabId;

public class GoToBasketEvent {
    private TabId tabId;
    public GoToBasketEvent(TabId tabId) {
        this.tabId = tabId;
    }

    public TabId getTabId() {
        return tabId;
    }
}
