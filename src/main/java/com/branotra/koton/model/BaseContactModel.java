/*
 * Plain code-and-name pair exposed through getters only and not Serializable.
 */
package com.branotra.koton.model;

public class BaseContactModel {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
