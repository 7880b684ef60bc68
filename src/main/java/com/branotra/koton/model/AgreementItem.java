/*
 * Serializable name-and-content pair with no setters, so its values are only read here.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class AgreementItem implements Serializable {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
