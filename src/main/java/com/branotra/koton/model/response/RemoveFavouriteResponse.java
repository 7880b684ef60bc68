/*
 * Response type with no members of its own beyond BaseResponse.
 */
package com.branotra.koton.model.response;

public class RemoveFavouriteResponse extends BaseResponse {
}
