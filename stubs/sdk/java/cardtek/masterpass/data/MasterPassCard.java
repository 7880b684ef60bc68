package cardtek.masterpass.data;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * A card saved in the wallet.
 */
public class MasterPassCard {
    private String name;
    private String maskedPan;

    public String getName() {
        return name;
    }

    public String getMaskedPan() {
        return maskedPan;
    }
}
