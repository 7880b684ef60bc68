/*
 * Carries the Component tapped in the category tab; the reference is stored as given.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.Component;

public class CategoryTabCategoryClickEvent {
    Component component;

    public CategoryTabCategoryClickEvent(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }
}
