/*
 * Response holding a list of CityItem counties; the list starts null and can be replaced through
 * setCounties.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.CityItem;

import java.util.List;

public class CountiesResponse extends BaseResponse {

    private List<CityItem> counties;

    public List<CityItem> getCounties() {
        return counties;
    }

    public void setCounties(List<CityItem> counties) {
        this.counties = counties;
    }
}
