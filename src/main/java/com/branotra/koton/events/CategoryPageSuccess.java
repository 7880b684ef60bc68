/*
 * Wraps the HomePageResponse from a category page load; HomePageSuccess wraps the same response
 * type for the home page.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.HomePageResponse;

public class CategoryPageSuccess {
    HomePageResponse homePageResponse;

    public CategoryPageSuccess(HomePageResponse response) {
        this.homePageResponse = response;
    }

    public HomePageResponse getHomePageResponse() {
        return homePageResponse;
    }
}
