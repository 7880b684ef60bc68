package com.netmera;

/*
 * Stand-in for the push/analytics SDK (com.netmera), which no registry serves; written from the app's calls.
 * Base of every event the app sends; a subclass names its event by eventCode().
 */
public abstract class NetmeraEvent {

    protected abstract String eventCode();

    public String getEventCode() {
        return eventCode();
    }
}
