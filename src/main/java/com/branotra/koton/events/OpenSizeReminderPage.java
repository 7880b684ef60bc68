/*
 * Carries a list of sizes and a TabId for opening the size reminder page.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.ui.main.TabId;

import java.util.List;

public class OpenSizeReminderPage {
    /**
     * Package-private and stored by reference, so the caller's list and this field are the same
     * object.
     */
    List<SizeListItemModel> sizes;
    private TabId tabId;
    public OpenSizeReminderPage(List<SizeListItemModel> sizes, TabId tabId) {
        this.sizes = sizes;
        this.tabId = tabId;
    }

    public List<SizeListItemModel> getSizes() {
        return sizes;
    }

    public TabId getTabId() {
        return tabId;
    }
}
