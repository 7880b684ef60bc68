package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.PurchaseResult;
import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.purchase.
 */
public interface PurchaseListener extends ServiceListener {

    void onSuccess(PurchaseResult result);

    void onVerifyUser(ServiceResult result);
}
