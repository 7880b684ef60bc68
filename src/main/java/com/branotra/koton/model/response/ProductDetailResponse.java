/*
 * Adds nothing and takes every field and getter from BaseProductDetailResponse.
 */
package com.branotra.koton.model.response;

public class ProductDetailResponse extends BaseProductDetailResponse {
}
