/*
 * Wraps a country's ISO code, which only the setter can fill.
 */
package com.branotra.koton.model.request;

public class CountryModel {

    private String isocode;

    public void setIsocode(String isocode) {
        this.isocode = isocode;
    }
}
