/*
 * Read-only holder of a token with its msisdn, client id, client URL and macroMerchantId; all are
 * Strings with no setters, so this class never changes them.
 */
package com.branotra.koton.model;

public class MasterPassTokenModel {

    private String token;
    private String msisdn;
    private String clientId;
    private String clientUrl;
    private String macroMerchantId;

    public String getToken() {
        return token;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public String getMacroMerchantId() {
        return macroMerchantId;
    }
}
