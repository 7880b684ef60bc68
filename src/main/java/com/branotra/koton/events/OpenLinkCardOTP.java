/*
 * Carries one UUID, set once in the constructor and never changed.
 */
package com.branotra.koton.events;

import java.util.UUID;

public class OpenLinkCardOTP {
    private UUID uuid;

    public OpenLinkCardOTP(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
