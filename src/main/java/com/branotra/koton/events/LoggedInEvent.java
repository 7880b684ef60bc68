/*
 * Announces a login with its Customer; the final field cannot be reassigned after construction.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.Customer;

public class LoggedInEvent {
    private final Customer customer;

    public LoggedInEvent(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }
}
