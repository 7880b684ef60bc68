package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.ResendOtpResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.resendOtp.
 */
public interface ResendOtpListener extends ServiceListener {

    void onSuccess(ResendOtpResult result);
}
