package cardtek.masterpass.util;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * The SDK's static settings. The stand-in reaches no wallet service, so it takes them and uses none.
 */
public class MasterPassInfo {

    public static void setUrl(String url) {
    }

    public static void setClientID(String clientId) {
    }

    public static void setLanguage(String language) {
    }

    public static void setMacroMerchantId(String macroMerchantId) {
    }

    public static void setSystemKey(String systemKey) {
    }

    public static void setSystemID(String systemId) {
    }

    public static void setResultUrl3D(String resultUrl3D) {
    }
}
