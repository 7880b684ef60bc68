/*
 * Response type adding no fields or methods to BaseResponse.
 */
package com.branotra.koton.model.response;

public class DeleteCustomerAddressResponse extends BaseResponse {
}
