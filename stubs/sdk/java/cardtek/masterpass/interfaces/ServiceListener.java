package cardtek.masterpass.interfaces;

import cardtek.masterpass.response.InternalError;
import cardtek.masterpass.response.ServiceError;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * The two error answers every listener of the stand-in shares.
 */
public interface ServiceListener {

    void onServiceError(ServiceError error);

    void onInternalError(InternalError error);
}
