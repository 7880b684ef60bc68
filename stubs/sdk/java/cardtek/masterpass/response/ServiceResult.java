package cardtek.masterpass.response;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Asks the app to verify the user (OTP or 3-D page); the stand-in declines first, so it never builds one.
 */
public class ServiceResult {
    private String refNo;
    private String responseCode;

    public String getRefNo() {
        return refNo;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
