/*
 * Language code and display name, with getters only.
 */
package com.branotra.koton.model;

public class Language {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
