/*
 * Serializable group of Component entries with a title and a selected flag; the flag has no setter
 * here, so it stays false unless something outside these methods sets it.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class Container implements Serializable {

    private String title;
    private boolean selected;
    private List<Component> components;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }
}
