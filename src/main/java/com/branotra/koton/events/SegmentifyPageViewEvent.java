/*
 * Immutable trio of instance id, title and product list, all set in one constructor call and
 * returned by getters with no checks. The list reference is kept as passed, so later changes made
 * by the sender show through getProducts.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.Product;

import java.util.List;

public class SegmentifyPageViewEvent {
    private String instanceId;
    private String title;
    private List<Product> products;

    public SegmentifyPageViewEvent(String instanceId, String title, List<Product> products) {
        this.instanceId = instanceId;
        this.title = title;
        this.products = products;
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
