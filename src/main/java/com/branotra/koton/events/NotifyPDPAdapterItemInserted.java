/*
 * Carries the int position at which an item was inserted, exposed through getInsertPositon.
 */
package com.branotra.koton.events;

public class NotifyPDPAdapterItemInserted {
    private int insertPositon;

    public NotifyPDPAdapterItemInserted(int insertPositon) {
        this.insertPositon = insertPositon;
    }

    public int getInsertPositon() {
        return insertPositon;
    }
}
