package com.segmentify.segmentifyandroidsdk.model;

import java.util.ArrayList;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * One recommendation widget: its ids, title and products.
 */
public class RecommendationModel {
    private final String instanceId;
    private final String actionId;
    private final String notificationTitle;
    private final ArrayList<ProductRecommendationModel> products;

    public RecommendationModel(String instanceId, String actionId, String notificationTitle,
                               ArrayList<ProductRecommendationModel> products) {
        this.instanceId = instanceId;
        this.actionId = actionId;
        this.notificationTitle = notificationTitle;
        this.products = products;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public ArrayList<ProductRecommendationModel> getProducts() {
        return products;
    }
}
