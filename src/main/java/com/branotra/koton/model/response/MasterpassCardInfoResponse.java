/*
 * Response wrapping an ArrayList of MasterpassCardInfoItem entries; the getter returns the stored
 * list itself.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.MasterpassCardInfoItem;

import java.util.ArrayList;

public class MasterpassCardInfoResponse extends BaseResponse {
    ArrayList<MasterpassCardInfoItem> cardInfos;

    public ArrayList<MasterpassCardInfoItem> getCardInfos() {
        return cardInfos;
    }

}
