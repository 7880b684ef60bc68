package cardtek.masterpass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import cardtek.masterpass.attributes.MasterPassEditText;
import cardtek.masterpass.attributes.MasterPassWebView;
import cardtek.masterpass.interfaces.CheckMasterPassListener;
import cardtek.masterpass.interfaces.DeleteCardListener;
import cardtek.masterpass.interfaces.DirectPurchaseListener;
import cardtek.masterpass.interfaces.GetCardsListener;
import cardtek.masterpass.interfaces.LinkCardToClientListener;
import cardtek.masterpass.interfaces.PurchaseListener;
import cardtek.masterpass.interfaces.RegisterAndPurchaseListener;
import cardtek.masterpass.interfaces.RegisterCardListener;
import cardtek.masterpass.interfaces.ResendOtpListener;
import cardtek.masterpass.interfaces.ServiceListener;
import cardtek.masterpass.interfaces.ValidateTransaction3DListener;
import cardtek.masterpass.interfaces.ValidateTransactionListener;
import cardtek.masterpass.response.ServiceError;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * Answers as an account that cannot pay through the wallet: every call, from checkMasterPass on,
 * declines through its listener's onServiceError. The answer always comes, on the main thread,
 * after the call has returned, so no caller's progress stays up.
 */
public class MasterPassServices {

    public static final String DECLINED = "The card wallet is not available; pay with the card form.";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public MasterPassServices(Context context, String msisdn) {
    }

    public void setLastToken(String token) {
    }

    public void checkMasterPass(String token, String referenceNo, CheckMasterPassListener listener) {
        decline(listener);
    }

    public void getCards(String token, String refNo, GetCardsListener listener) {
        decline(listener);
    }

    public void linkCardToClient(String token, String refNo, LinkCardToClientListener listener) {
        decline(listener);
    }

    public void deleteCard(String token, String cardName, String refNo, DeleteCardListener listener) {
        decline(listener);
    }

    public void registerCard(String token, MasterPassEditText cardNumber, int expiryMonth, int expiryYear, String cardName,
                             String refNo, String nameOnCard, MasterPassEditText cvv, CheckBox agreement,
                             RegisterCardListener listener) {
        decline(listener);
    }

    public void purchase(String token, String cardName, int amount, String orderNo, String refNo, PurchaseListener listener) {
        decline(listener);
    }

    public void directPurchase(String token, MasterPassEditText cardNumber, int expiryMonth, int expiryYear, int amount,
                               String orderNo, String refNo, Integer installmentCount, String reserved1, String reserved2,
                               String nameOnCard, MasterPassEditText cvv, CheckBox agreement, DirectPurchaseListener listener) {
        decline(listener);
    }

    public void registerAndPurchase(String token, MasterPassEditText cardNumber, int expiryMonth, int expiryYear, int amount,
                                    String orderNo, String cardName, String refNo, Integer installmentCount, String reserved1,
                                    String reserved2, String nameOnCard, MasterPassEditText cvv, CheckBox agreement,
                                    RegisterAndPurchaseListener listener) {
        decline(listener);
    }

    public void validateTransaction(MasterPassEditText otp, String refNo, ValidateTransactionListener listener) {
        decline(listener);
    }

    public void resendOtp(String refNo, ResendOtpListener listener) {
        decline(listener);
    }

    public void validateTransaction3D(MasterPassWebView webView, ValidateTransaction3DListener listener) {
        decline(listener);
    }

    private void decline(final ServiceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onServiceError(new ServiceError(DECLINED));
            }
        });
    }
}
