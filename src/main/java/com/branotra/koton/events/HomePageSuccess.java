/*
 * Wraps the HomePageResponse from a successful home page load.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.HomePageResponse;

public class HomePageSuccess {

    public HomePageSuccess(HomePageResponse response) {
        this.homePageResponse = response;
    }

    /**
     * Declared after the constructor; the constructor still assigns it, because field order does
     * not matter for this.
     */
    HomePageResponse homePageResponse;

    public HomePageResponse getHomePageResponse() {
        return homePageResponse;
    }
}
