package cardtek.masterpass.interfaces;

import cardtek.masterpass.results.GetCardsResult;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answer to MasterPassServices.getCards.
 */
public interface GetCardsListener extends ServiceListener {

    void onSuccess(GetCardsResult result);
}
