package com.segmentify.segmentifyandroidsdk;

import android.os.Handler;
import android.os.Looper;

import com.segmentify.segmentifyandroidsdk.model.BasketModel;
import com.segmentify.segmentifyandroidsdk.model.CheckoutModel;
import com.segmentify.segmentifyandroidsdk.model.PageModel;
import com.segmentify.segmentifyandroidsdk.model.ProductModel;
import com.segmentify.segmentifyandroidsdk.model.ProductRecommendationModel;
import com.segmentify.segmentifyandroidsdk.model.RecommendationModel;
import com.segmentify.segmentifyandroidsdk.model.UserModel;
import com.segmentify.segmentifyandroidsdk.utils.SegmentifyCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * Nothing leaves the device. Every call with a callback answers on the main thread with one
 * recommendation made of the products the app itself reported (product views and checkout
 * baskets), the latest first, leaving out the product being viewed; with none reported yet the
 * answer is an empty list. Product views, basket changes and logins handed over are kept in
 * order, for getReceived() to show.
 */
public class SegmentifyManager {

    public static final SegmentifyManager INSTANCE = new SegmentifyManager();

    public static final String INSTANCE_ID = "recently_reported";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, ProductModel> reported = new LinkedHashMap<>();
    private final List<Object> received = new CopyOnWriteArrayList<>();

    private SegmentifyManager() {
    }

    /**
     * Both page views ignore the page or categories passed in, which the SDK sends as a page
     * event; here they only answer with the recently reported products.
     */
    public void sendPageView(PageModel page, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        recommend(null, callback);
    }

    public void sendPageView(String category, String subCategory, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        recommend(null, callback);
    }

    public void sendProductView(ProductModel product, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        received.add(product);
        report(product);
        recommend(product.getProductId(), callback);
    }

    public void sendViewBasket(CheckoutModel basket, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        checkout(basket, callback);
    }

    public void sendCustomerInformation(CheckoutModel basket, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        checkout(basket, callback);
    }

    public void sendPaymentInformation(CheckoutModel basket, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        checkout(basket, callback);
    }

    public void sendPurchase(CheckoutModel basket, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        checkout(basket, callback);
    }

    public void sendAddOrRemoveBasket(BasketModel basket) {
        received.add(basket);
    }

    /**
     * These five calls have empty bodies: the SDK sends each as an event, while this stub drops
     * them, neither recording them for getReceived() nor answering.
     */
    public void sendWidgetView(String instanceId, String actionId) {
    }

    public void sendClickView(String instanceId, String productId) {
    }

    public void sendUserRegister(UserModel user) {
    }

    public void sendUserLogin(UserModel user) {
        received.add(user);
    }

    public void sendUserLogout(String username, String email) {
    }

    public void sendUserUpdate(UserModel user) {
    }

    public List<Object> getReceived() {
        return received;
    }

    private void checkout(CheckoutModel basket, SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        if (basket.getProductList() != null) {
            for (ProductModel product : basket.getProductList()) {
                report(product);
            }
        }
        recommend(null, callback);
    }

    private synchronized void report(ProductModel product) {
        if (product.getProductId() != null) {
            reported.remove(product.getProductId());
            reported.put(product.getProductId(), product);
        }
    }

    private synchronized void recommend(String viewedProductId, final SegmentifyCallback<ArrayList<RecommendationModel>> callback) {
        final ArrayList<RecommendationModel> answer = new ArrayList<>();
        ArrayList<ProductRecommendationModel> products = new ArrayList<>();
        List<ProductModel> latestFirst = new ArrayList<>(reported.values());
        for (int i = latestFirst.size() - 1; i >= 0; i--) {
            if (!latestFirst.get(i).getProductId().equals(viewedProductId)) {
                products.add(new ProductRecommendationModel(latestFirst.get(i)));
            }
        }
        if (!products.isEmpty()) {
            answer.add(new RecommendationModel(INSTANCE_ID, INSTANCE_ID, "Recommended for you", products));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataLoaded(answer);
            }
        });
    }
}
