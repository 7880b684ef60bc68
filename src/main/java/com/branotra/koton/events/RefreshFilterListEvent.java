/*
 * Carries no data; receiving an instance is the whole signal.
 */
package com.branotra.koton.events;

public class RefreshFilterListEvent {

    public RefreshFilterListEvent() {
    }
}
