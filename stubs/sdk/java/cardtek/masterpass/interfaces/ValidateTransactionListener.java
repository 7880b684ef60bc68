package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.ValidateTransactionResult;
import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.validateTransaction (OTP).
 */
public interface ValidateTransactionListener extends ServiceListener {

    void onSuccess(ValidateTransactionResult result);

    void onVerifyUser(ServiceResult result);
}
