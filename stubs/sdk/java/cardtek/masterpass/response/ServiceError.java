package cardtek.masterpass.response;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * The wallet service's refusal, with the description the app shows or logs.
 */
public class ServiceError {
    private final String responseDesc;

    public ServiceError(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public String getResponseDesc() {
        return responseDesc;
    }
}
