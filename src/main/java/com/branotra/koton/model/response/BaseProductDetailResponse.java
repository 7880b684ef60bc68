/*
 * Response holding a single ProductModel, exposed only through a getter with no setter.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.ProductModel;

public class BaseProductDetailResponse extends BaseResponse {

    private ProductModel productModel;

    public ProductModel getProductModel() {
        return productModel;
    }
}
