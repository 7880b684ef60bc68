package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.CheckMasterPassResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.checkMasterPass.
 */
public interface CheckMasterPassListener extends ServiceListener {

    void onSuccess(CheckMasterPassResult result);
}
