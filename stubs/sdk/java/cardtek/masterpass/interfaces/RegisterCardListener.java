package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.RegisterCardResult;
import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.registerCard.
 */
public interface RegisterCardListener extends ServiceListener {

    void onSuccess(RegisterCardResult result);

    void onVerifyUser(ServiceResult result);
}
