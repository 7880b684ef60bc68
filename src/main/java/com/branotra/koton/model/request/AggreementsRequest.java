package com.branotra.koton.model.request;

/**
 * The address the agreements are asked for: the same fields as an address to insert.
 */
public class AggreementsRequest extends InsertCustomerAddressRequest {
}
