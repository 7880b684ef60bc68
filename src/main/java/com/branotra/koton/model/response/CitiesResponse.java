/*
 * Reply carrying a list of cities; the list stays null if never filled.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.CityItem;

import java.util.List;

public class CitiesResponse extends BaseResponse {

    private List<CityItem> cities;

    public List<CityItem> getCities() {
        return cities;
    }
}
