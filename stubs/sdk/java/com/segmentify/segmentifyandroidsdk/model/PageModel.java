package com.segmentify.segmentifyandroidsdk.model;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * A page the user viewed.
 */
public class PageModel {
    private String category;
    private String lang;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
