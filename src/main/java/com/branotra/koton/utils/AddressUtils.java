/*
 * Names the two default address kinds; the private constructor prevents instances.
 */
package com.branotra.koton.utils;

public final class AddressUtils {

    public enum ADDRESS_TYPE {
        DefaultBilling,
        DefaultShipping
    }

    private AddressUtils() {
    }
}
