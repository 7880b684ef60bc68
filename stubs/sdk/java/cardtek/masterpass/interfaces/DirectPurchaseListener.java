package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.DirectPurchaseResult;
import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.directPurchase.
 */
public interface DirectPurchaseListener extends ServiceListener {

    void onSuccess(DirectPurchaseResult result);

    void onVerifyUser(ServiceResult result);
}
