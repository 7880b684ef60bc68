/*
 * Serializable read-only link description with a type plus category id and query strings; no
 * setters exist.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class BannerLink implements Serializable {

    private String type;
    private String categoryId;
    private String query;

    public String getType() {
        return type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getQuery() {
        return query;
    }
}
