/*
 * Holds a city id and a county id, both as Strings, fixed at construction.
 */
package com.branotra.koton.model.request;

public class DeliveryModesRequest {
    private String cityId;
    private String countyId;

    public DeliveryModesRequest(String cityId, String countyId) {
        this.cityId = cityId;
        this.countyId = countyId;
    }
}
