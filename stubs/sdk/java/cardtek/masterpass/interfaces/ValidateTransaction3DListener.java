package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.ValidateTransaction3DResult;
import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.validateTransaction3D.
 */
public interface ValidateTransaction3DListener extends ServiceListener {

    void onSuccess(ValidateTransaction3DResult result);

    void onVerifyUser(ServiceResult result);
}
