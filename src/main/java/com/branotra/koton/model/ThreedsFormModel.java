/*
 * Holds a form string with its merchant callback address and type code. All are read-only and null
 * until filled by deserialization.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class ThreedsFormModel implements Serializable {
    private String merchantCallbackUrl;
    private String typeCode;
    private String form;

    public String getForm() {
        return form;
    }

    public String getMerchantCallbackUrl() {
        return merchantCallbackUrl;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
