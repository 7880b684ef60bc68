/*
 * Response wrapping a Category list that starts as an empty ArrayList rather than null.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListResponse extends BaseResponse {

    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }
}
