/*
 * Response wrapping a list of Container entries, exposed through a getter only.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Container;

import java.util.List;

public class HomePageResponse extends BaseResponse {

    private List<Container> containers;

    public List<Container> getContainers() {
        return containers;
    }

}
