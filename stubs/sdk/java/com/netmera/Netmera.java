package com.netmera;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the push/analytics SDK (com.netmera), which no registry serves; written from the app's calls.
 * Nothing leaves the device: the events, push messages and push tokens the app hands over are
 * kept in order, for getSentEvents(), getReceivedPushMessages() and getPushTokens() to show.
 * A push message is a Netmera one when its data holds the key PUSH_DATA_KEY.
 */
public class Netmera {

    public static final String PUSH_DATA_KEY = "netmera";

    private static final List<NetmeraEvent> sentEvents = new CopyOnWriteArrayList<>();
    private static final List<RemoteMessage> receivedPushMessages = new CopyOnWriteArrayList<>();
    private static final List<String> pushTokens = new CopyOnWriteArrayList<>();
    private static String userId;

    public static void initForBothProviders(Application application, String fcmSenderId, String hmsAppId, String apiKey) {
    }

    public static void requestPermissionsForLocation() {
    }

    public static void enablePopupPresentation() {
    }

    public static void sendEvent(NetmeraEvent event) {
        if (event != null) {
            sentEvents.add(event);
        }
    }

    public static boolean isNetmeraRemoteMessage(RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey(PUSH_DATA_KEY);
    }

    public static void onNetmeraPushMessageReceived(RemoteMessage remoteMessage) {
        receivedPushMessages.add(remoteMessage);
    }

    public static void onNetmeraNewToken(String token) {
        pushTokens.add(token);
    }

    public static List<NetmeraEvent> getSentEvents() {
        return sentEvents;
    }

    public static List<RemoteMessage> getReceivedPushMessages() {
        return receivedPushMessages;
    }

    public static List<String> getPushTokens() {
        return pushTokens;
    }

    /**
     * The customer this device's pushes are for (NetmeraUtils.register); kept for getUserId().
     */
    public static void updateUser(String userId) {
        Netmera.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }
}
