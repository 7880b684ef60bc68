package cardtek.masterpass.results;

import cardtek.masterpass.data.Card;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Result of a successful call; the stand-in declines every call, so it never builds one.
 */
public class RegisterAndPurchaseResult {
    private Card card;

    public Card getCard() {
        return card;
    }
}
