/*
 * Serializable title and value pair, both Strings, with getters only.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class PriceItem implements Serializable {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
