package cardtek.masterpass.attributes;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Told by MasterPassEditText.setCardTypeCallback as the card number is typed.
 */
public interface CardNumberTextListener {

    void getFirstChar(char c);

    void getFirst6Chars(String s);

    void cancelInstallment();
}
