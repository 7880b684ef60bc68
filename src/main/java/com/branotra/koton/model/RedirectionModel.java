/*
 * Holds where a tap should lead: a category code, product code, deeplink, web address or query.
 * Each is a read-only string that stays null unless deserialization fills it.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class RedirectionModel implements Serializable {
    private String categoryCode;
    private String productCode;
    private String deeplink;
    private String webUrl;
    private String query;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getQuery() {
        return query;
    }
}
