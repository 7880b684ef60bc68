/*
 * Same shape as the page-view event: instance id, title and product list, taken in that
 * constructor order and returned by getters with no checks. The list is held by reference and not
 * copied.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.Product;

import java.util.List;

public class SegmentifyProductViewEvent {

    private String title;
    private List<Product> products;
    private String instanceId;

    public SegmentifyProductViewEvent(String instanceId, String title, List<Product> products) {
        this.title = title;
        this.products = products;
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getTitle() {
        return title;
    }

    public List<Product> getProducts() {
        return products;
    }
}
