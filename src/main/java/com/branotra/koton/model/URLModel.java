/*
 * Read-only holder of a title, an icon reference and a URL; no setter or constructor fills them
 * here.
 */
package com.branotra.koton.model;

public class URLModel {

    private String title;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
