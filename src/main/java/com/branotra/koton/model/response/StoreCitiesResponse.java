/*
 * Response wrapping a CityItem list of cities, exposed through a getter only.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.CityItem;

import java.util.List;

public class StoreCitiesResponse extends BaseResponse {

    private List<CityItem> cities;

    public List<CityItem> getCities() {
        return cities;
    }
}
