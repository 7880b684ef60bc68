/*
 * Carries a network error message and UUID, plus an optional callback that runErrorCallback
 * invokes.
 */
package com.branotra.koton.model;

import java.util.UUID;

public class NetworkErrorEvent {
    private String message;
    private UUID uuid;
    private ErrorCallback errorCallback;

    public NetworkErrorEvent(UUID uuid, String message, ErrorCallback errorCallback) {
        this.uuid = uuid;
        this.message = message;
        this.errorCallback = errorCallback;
    }

    /**
     * Leaves errorCallback null, so runErrorCallback does nothing for events built this way.
     */
    public NetworkErrorEvent(UUID uuid, String message) {
        this.message = message;
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * All fields start null.
     */
    public NetworkErrorEvent() {

    }

    private ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Calls onError only when a callback was given; otherwise it returns without effect.
     */
    public void runErrorCallback(){
        if (errorCallback != null){
            errorCallback.onError();
        }
    }

    /**
     * Single-method callback run by runErrorCallback.
     */
    public interface ErrorCallback{
        void onError();
    }
}
