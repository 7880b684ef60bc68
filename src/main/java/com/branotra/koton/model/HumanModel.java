/*
 * Serializable set of body measurements (height, breast, waist, beam) and a size, all read-only
 * Strings, so any number parsing or unit handling happens in the caller.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class HumanModel implements Serializable {

    private String height;
    private String breast;
    private String waist;
    private String beam;
    private String size;

    public String getHeight() {
        return height;
    }

    public String getBreast() {
        return breast;
    }

    public String getWaist() {
        return waist;
    }

    public String getBeam() {
        return beam;
    }

    public String getSize() {
        return size;
    }
}
