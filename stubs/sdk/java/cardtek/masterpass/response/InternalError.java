package cardtek.masterpass.response;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * An error inside the SDK itself (the app imports it by this exact name, beside java.lang.InternalError).
 */
public class InternalError {
    private String errorDesc;

    public String getErrorDesc() {
        return errorDesc;
    }
}
