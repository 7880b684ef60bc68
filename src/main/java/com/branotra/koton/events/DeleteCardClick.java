/*
 * Holds the MasterPassCard picked for deletion; the setter lets the holder swap the card after
 * construction.
 */
package com.branotra.koton.events;

import cardtek.masterpass.data.MasterPassCard;

public class DeleteCardClick {

    /**
     * The card reference is stored as given; no copy of the card object is made.
     */
    private MasterPassCard masterPassCard;

    public DeleteCardClick(MasterPassCard masterPassCard) {
        this.masterPassCard = masterPassCard;
    }

    public MasterPassCard getMasterPassCard() {
        return masterPassCard;
    }

    public void setMasterPassCard(MasterPassCard masterPassCard) {
        this.masterPassCard = masterPassCard;
    }
}
