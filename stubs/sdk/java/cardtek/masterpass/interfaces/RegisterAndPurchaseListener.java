package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.RegisterAndPurchaseResult;
import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.registerAndPurchase.
 */
public interface RegisterAndPurchaseListener extends ServiceListener {

    void onSuccess(RegisterAndPurchaseResult result);

    void onVerifyUser(ServiceResult result);
}
