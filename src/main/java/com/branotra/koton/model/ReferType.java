/*
 * Lists two referral kinds: plain checkout and checkout login.
 */
package com.branotra.koton.model;

public enum ReferType {
    CHECKOUT,
    CHECKOUTLOGIN
}
