/*
 * Wraps one Store, set once in the constructor and read back by getStore.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.Store;

public class StoreClickedEvent {

    private Store store;

    public Store getStore() {
        return store;
    }

    public StoreClickedEvent(Store store) {
        this.store = store;
    }
}
