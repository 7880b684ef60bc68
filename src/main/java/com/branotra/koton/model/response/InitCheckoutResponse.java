/*
 * Response with a ReferType redirect target, a masterpass flag defaulting to false and a
 * CustomerAddressListItem address list; all three are read-only through getters.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.ReferType;

import java.util.List;

public class InitCheckoutResponse extends BaseResponse {
    private ReferType redirectTo;

    boolean masterpassEnabled;

    List<CustomerAddressListItem> addresses;

    public List<CustomerAddressListItem> getAddresses() {
        return addresses;
    }

    public ReferType getRedirectTo() {
        return redirectTo;
    }

    public boolean isMasterpassEnabled() {
        return masterpassEnabled;
    }
}
