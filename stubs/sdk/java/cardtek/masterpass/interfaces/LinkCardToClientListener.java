package cardtek.masterpass.interfaces;

import cardtek.masterpass.response.ServiceResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.linkCardToClient.
 */
public interface LinkCardToClientListener extends ServiceListener {

    void onVerifyUser(ServiceResult result);
}
