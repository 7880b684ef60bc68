/*
 * Serializable category node with display text, image URLs, ordering, gender and product group
 * ids. It forms a tree through subCategories and a parent back-reference, and carries flags named
 * isExpanded and clickedFromLeftMenu that are only stored and returned.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private String id;
    private String title;
    private String name;
    private int order;
    private int genderId;
    private String color;
    private String homePageImageUrl;
    private String categoryPageImageUrl;
    private String iconUrl;
    private int productGroupId;
    private boolean isOutlet;
    /**
     * Back-reference to the enclosing node; it stays null until setParent is called. Serializing a
     * node with a parent also writes that parent and, through it, the parent's subcategories.
     */
    private Category parent;
    private boolean isExpanded;
    private float ratio;
    private List<Category> subCategories;
    /**
     * Separate from parent and subCategories; it is set and read only through its own accessors.
     */
    private Category category;
    /**
     * One value shared by every instance; being static, Java serialization does not write it.
     */
    private static final int FLAG_PARENT = 555;
    private BannerLink categoryLink;

    /**
     * Not set by the constructor, so it reads false until setClickedFromLeftMenu(true) is called.
     */
    private boolean clickedFromLeftMenu;

    /**
     * Only id and name are set; numbers start at 0, flags at false, and lists and links at null,
     * so getSubCategories returns null until set.
     */
    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public int getProductGroupId() {
        return productGroupId;
    }

    public void setProductGroupId(int productGroupId) {
        this.productGroupId = productGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getHomePageImageUrl() {
        return homePageImageUrl;
    }

    public void setHomePageImageUrl(String homePageImageUrl) {
        this.homePageImageUrl = homePageImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCategoryPageImageUrl() {
        return categoryPageImageUrl;
    }

    public void setCategoryPageImageUrl(String categoryPageImageUrl) {
        this.categoryPageImageUrl = categoryPageImageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOutlet() {
        return isOutlet;
    }

    public void setOutlet(boolean outlet) {
        isOutlet = outlet;
    }

    public Category getParent() {
        return parent;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    public boolean isClickedFromLeftMenu() {
        return clickedFromLeftMenu;
    }

    public void setClickedFromLeftMenu(boolean clickedFromLeftMenu) {
        this.clickedFromLeftMenu = clickedFromLeftMenu;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Static, so it can be called without an instance, and it always returns the same constant.
     */
    public static int getFlagParent() {
        return FLAG_PARENT;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Ratio stays 0 unless this is called.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public BannerLink getCategoryLink() {
        return categoryLink;
    }

    public void setCategoryLink(BannerLink categoryLink) {
        this.categoryLink = categoryLink;
    }
}
