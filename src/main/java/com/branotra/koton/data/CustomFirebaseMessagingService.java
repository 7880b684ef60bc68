/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the Netmera and Adjust SDKs.
 * Incoming messages go to Netmera only when Netmera recognises them. Each new push token is
 * registered with both SDKs.
 */
package com.branotra.koton.data;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.branotra.koton.core.BaseApplication;
import com.netmera.Netmera;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages that Netmera does not recognise get nothing beyond the superclass handling.
        if (Netmera.isNetmeraRemoteMessage(remoteMessage))
            Netmera.onNetmeraPushMessageReceived(remoteMessage);
    }


    @Override
    public void onNewToken(@NonNull String firebaseToken) {
        super.onNewToken(firebaseToken);
        Netmera.onNetmeraNewToken(firebaseToken);
        // Adjust is given the context from BaseApplication.getAppContext() rather than this
        // service.
        Adjust.setPushToken(firebaseToken, BaseApplication.getAppContext());
    }
}
