/*
 * Carries a product id and a TabId for opening a single product's detail page.
 */
package com.branotra.koton.events;

import com.branotra.koton.ui.main.TabId;

public class OpenSingleProductDetailPage {
    /**
     * Both fields are private and set only by the constructor, so neither changes after creation.
     */
    private String productId;
    private TabId tabId;
    public OpenSingleProductDetailPage(String productId, TabId tabId) {
        this.productId = productId;
        this.tabId = tabId;
    }

    public String getProductId() {
        return productId;
    }

    public TabId getTabId() {
        return tabId;
    }
}
