/*
 * City id and name fixed by the constructor, plus a list of Child entries; the constructor leaves
 * children null and this class has no setter for it.
 */
package com.branotra.koton.model;

import java.util.List;

public class CityItem {

    private String cityId;
    private String name;
    private List<Child> children;

    public CityItem(String cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public List<Child> getChildren() {
        return children;
    }
}
