package cardtek.masterpass.data;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * The card a register-and-purchase call hands back.
 */
public class Card {
    private String cardNumber;
    private String cvv;
    private int expiryMonth;
    private int expiryYear;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }
}
