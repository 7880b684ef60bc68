package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.DeleteCardResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.deleteCard.
 */
public interface DeleteCardListener extends ServiceListener {

    void onSuccess(DeleteCardResult result);
}
