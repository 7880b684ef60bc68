/*
 * Serializable block with a title, one Category and two Category lists, subCategories and
 * categories; only category and subCategories have setters here. It is the element type of the
 * components list in Container.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class Component implements Serializable {

    private String title;
    private Category category;
    private List<Category> subCategories;
    private List<Category> categories;

    public String getTitle() {
        return title;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
