/*
 * Reports product-page and home-page views to Segmentify and turns the first recommendation block
 * of each response into app Product objects. The resulting list is posted on the default EventBus
 * as a SegmentifyProductViewEvent or SegmentifyPageViewEvent. Both senders store the first block's
 * instance id in the static instanceId, so it holds whichever response arrived last. Each sender
 * reports a widget view only when the converted list is non-empty.
 */
package com.branotra.koton.core;

import android.text.TextUtils;

import com.branotra.koton.events.SegmentifyPageViewEvent;
import com.branotra.koton.events.SegmentifyProductViewEvent;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.ProductModel;
import com.segmentify.segmentifyandroidsdk.SegmentifyManager;
import com.segmentify.segmentifyandroidsdk.model.PageModel;
import com.segmentify.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.segmentify.segmentifyandroidsdk.model.RecommendationModel;
import com.segmentify.segmentifyandroidsdk.utils.SegmentifyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SegmentifyHelper {

    /**
     * Cap applied in setProducts. With 20 recommendations only the first 12 are kept, and with 5
     * all are kept.
     */
    private static int NUMBER_OF_PRODUCT_TO_DISPLAY = 12;
    /**
     * Overwritten by every non-empty response from either sender.
     */
    public static String instanceId;

    /**
     * Sends a generic page view with category "Product Page" and ignores its answer, then sends a
     * product view built from productItem. Only the product view's answer is used.
     */
    public static void sendProductViewSegmentify(ProductModel productItem) {
        PageModel pageModel = new PageModel();
        pageModel.setCategory("Product Page");
        SegmentifyManager.INSTANCE.sendPageView(pageModel, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> response) {

            }
        });
        com.segmentify.segmentifyandroidsdk.model.ProductModel product = new com.segmentify.segmentifyandroidsdk.model.ProductModel();
        product.setProductId(productItem.getProductId());
        // Prices arrive as text with a "TL" suffix, and stripping it lets "129.99TL" parse to
        // 129.99.
        product.setPrice(Double.parseDouble(productItem.getPrice().replace("TL", "")));
        product.setCategories(new ArrayList<>());
        product.setTitle(productItem.getName());
        product.setUrl(productItem.getShareUrl());
        product.setImage(productItem.getThumbs().get(0));
        product.setCurrency("TRY");
        product.setLang("TR");
        product.setInStock(true);
        // The old price is set only when present, so a null or empty string leaves it unset.
        if (!TextUtils.isEmpty(productItem.getOldPrice())) {
            product.setOldPrice(Double.parseDouble(productItem.getOldPrice().replace("TL", "")));
        }
        product.setNoUpdate(true);
        SegmentifyManager.INSTANCE.sendProductView(product, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> response) {
                // Only the first recommendation block is used.
                if (response != null && response.size() > 0) {
                    instanceId = response.get(0).getInstanceId();

                    List<Product> productList = setProducts(response);

                    if (!productList.isEmpty()) {
                        SegmentifyManager.INSTANCE.sendWidgetView(Objects.requireNonNull(instanceId), response.get(0).getActionId());
                        EventBus.getDefault().post(new SegmentifyProductViewEvent(instanceId, response.get(0).getNotificationTitle(), productList));
                    }
                }
            }
        });

    }

    public static void sendPageViewSegmentify() {
        SegmentifyManager.INSTANCE.sendPageView("Home Page", null, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> response) {
                if (response != null && response.size() > 0) {
                    instanceId = response.get(0).getInstanceId();
                    //noinspection ConstantConditions
                    List<Product> productList = setProducts(response);

                    if (!productList.isEmpty()) {
                        EventBus.getDefault().post(new SegmentifyPageViewEvent(instanceId, response.get(0).getNotificationTitle(), productList));
                        //noinspection ConstantConditions
                        SegmentifyManager.INSTANCE.sendWidgetView(Objects.requireNonNull(response.get(0).getInstanceId()), response.get(0).getActionId());
                    }
                }

            }
        });
    }

    /**
     * Converts only the products of the first block. Prices get "TL" appended, the same format
     * parsed in sendProductViewSegmentify, so 129.99 becomes "129.99TL". A null price or old price
     * leaves that field unset.
     */
    private static List<Product> setProducts(ArrayList<RecommendationModel> response) {
        List<Product> productList = new ArrayList<>();
        if (response != null && response.size() > 0) {
            //noinspection ConstantConditions
            for (ProductRecommendationModel item : Objects.requireNonNull(response.get(0).getProducts())) {
                Product product = new Product();
                product.setName(item.getName());
                if (item.getOldPrice() != null) {
                    product.setOldPrice(item.getOldPrice() + "TL");
                }
                if (item.getPrice() != null)
                    product.setPrice(item.getPrice() + "TL");
                product.setProductId(item.getProductId());
                product.setImageUrl(item.getImage());
                productList.add(product);

            }
        }
        // Returns a subList view of the first 12 items when the list is longer, otherwise the list
        // itself.
        return productList.size() > NUMBER_OF_PRODUCT_TO_DISPLAY ? productList.subList(0, NUMBER_OF_PRODUCT_TO_DISPLAY) : productList;
    }

}
