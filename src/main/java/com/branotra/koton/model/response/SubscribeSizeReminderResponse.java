/*
 * Response telling whether a size reminder subscription is active.
 */
package com.branotra.koton.model.response;

public class SubscribeSizeReminderResponse extends BaseResponse {
    boolean isSubscribed;

    public boolean isSubscribed() {
        return isSubscribed;
    }
}
