/*
 * Translates app tracking events into Segmentify SDK calls through the SegmentifyManager
 * singleton. track hands each TrackedEvent to sendEvent, which switches on the event type and
 * calls one builder method. Each builder reads string values from the event's parameter map,
 * parses JSON product lists or an order object with Gson, strips the "TL" currency text from
 * prices and fills SDK models. Parsing runs on the calling thread, so a missing or malformed
 * parameter throws out of track rather than being caught. Recommendations returned through SDK
 * callbacks are discarded.
 */
package com.branotra.koton.utils.event.trackers;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branotra.koton.core.SegmentifyHelper;
import com.branotra.koton.model.OrderModel;
import com.branotra.koton.model.OrdredProductModel;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.ShoppingCartItem;
import com.branotra.koton.utils.event.TrackedEvent;
import com.branotra.koton.utils.event.TrackerProvider;
import com.segmentify.segmentifyandroidsdk.SegmentifyManager;
import com.segmentify.segmentifyandroidsdk.model.BasketModel;
import com.segmentify.segmentifyandroidsdk.model.CheckoutModel;
import com.segmentify.segmentifyandroidsdk.model.PageModel;
import com.segmentify.segmentifyandroidsdk.model.ProductModel;
import com.segmentify.segmentifyandroidsdk.model.RecommendationModel;
import com.segmentify.segmentifyandroidsdk.model.UserModel;
import com.segmentify.segmentifyandroidsdk.utils.SegmentifyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SegmentifyTracker extends TrackerProvider {

    private static final String TAG = SegmentifyTracker.class.getSimpleName();

    // Constant names are sent as the basket step value
    private enum BasketStep {
        remove,
        add
    }

    private Context mContext;

    public SegmentifyTracker() {
        super(4);
    }

    @Override
    public void init(Application application) {
        mContext = application.getApplicationContext();

    }

    @Override
    public boolean track(TrackedEvent event) {
        // Returns true whenever sendEvent returns, including for event types that only reach the
        // default branch; a parse failure inside sendEvent throws instead of returning false.
        sendEvent(event);
        return true;
    }

    @Override
    protected boolean isValueNotBlank(String value) {
        return super.isValueNotBlank(value);
    }

    private void sendEvent(TrackedEvent event) {
        // Every branch reads from this one map, but the keys differ per event, for example
        // "screenName" for screen views and "item_id" for cart and click events.
        HashMap<String, String> params = event.getParams();
        switch (event.getEvent()) {
            case SCREEN_VIEW:
                sendPageViewEvent(params.get("screenName"));
                break;
            case VIEW_CART:
                sendViewBasketEvent(params);
                break;
            case VIEW_CATEGORY:
                sendViewCategoryEvent(params);
                break;
            case CUSTOMER_INFORMATION:
                sendCustomerInformationEvent(params);
                break;
            case PAYMENT_INFORMATION:
                sendPaymentInformationEvent(params);
                break;
            case LOGIN:
                sendUserLoginEvent(params);
                break;
            case REGISTER:
                sendNewUserEvent(params);
                break;
            case USER_UPDATE:
                sendUserUpdateEvent(params);
                break;
            case LOGOUT:
                sendUserLogoutEvent(params);
                break;
            case ADD_TO_CART:
                // Adding and removing share one builder; only the BasketStep argument differs.
                sendAddToBasketEvent(params, BasketStep.add);
                break;
            case REMOVE_FROM_CART:
                sendAddToBasketEvent(params, BasketStep.remove);
                break;
            case CLICK:
                sendClickEvent(params);
                break;
            case PURCHASE:
                sendPurchaseEvent(params);
                break;
            default:
                // Unlisted event types are logged and dropped, and track still returns true.
                Log.e(TAG, "Undefined TAG detected");
                break;
        }
    }


    private void sendPageViewEvent(String category) {
        PageModel page = new PageModel();
        page.setCategory(category);
        // Every SDK model built in this class carries the fixed language code "TR".
        page.setLang("TR");
        // The callback body is empty, so recommendations returned for the page view are ignored;
        // every other send below that takes a callback does the same.
        SegmentifyManager.INSTANCE.sendPageView(page, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
    }

    private void sendAddToBasketEvent(HashMap<String, String> params, BasketStep step) {
        BasketModel basket = new BasketModel();
        basket.setStep(step.name());
        basket.setProductId(params.get("item_id"));
        // Integer.parseInt throws NumberFormatException when "quantity" is missing or not an
        // integer, for example "2" gives 2 but "2.0" throws.
        basket.setQuantity(Integer.parseInt(params.get("quantity")));
        // Strips the currency suffix before parsing, for example "129.99TL" becomes 129.99. A
        // comma decimal such as "1.299,99TL" is read as 1299.99, and a missing price throws
        // NullPointerException.
        basket.setPrice(Double.parseDouble(params.get("price").replace("TL", "").replaceAll("\\.(?=.*,)", "").replace(",", ".")));
        basket.setLang("TR");
        SegmentifyManager.INSTANCE.sendAddOrRemoveBasket(basket);

    }

    private void sendViewBasketEvent(HashMap<String, String> params) {
        // Sends a "Basket Page" page view before the basket view itself, so each VIEW_CART event
        // produces two SDK calls.
        sendPageViewEvent("Basket Page");
        Gson gson = new Gson();
        // "products" must hold a JSON array of cart items; when the key is missing Gson returns
        // null and the loop below throws NullPointerException.
        List<ShoppingCartItem> products = gson.fromJson(params.get("products"), new TypeToken<List<ShoppingCartItem>>() {
        }.getType());
        //Mapping
        ArrayList<ProductModel> productList = new ArrayList<>();
        for (ShoppingCartItem item : products) {
            ProductModel product = new ProductModel();
            // Only "TL" is removed here, so "129.99TL" parses as 129.99, while a comma decimal
            // such as "129,99TL" throws NumberFormatException.
            product.setPrice(Double.parseDouble(item.getPrice().replace("TL", "")));
            // Cart items are identified by SKU, whereas the checkout steps use getProductId and
            // purchases use the parent SKU.
            product.setProductId(item.getSku());
            product.setTitle(item.getName());
            product.setLang("TR");
            productList.add(product);
        }

        CheckoutModel basket = new CheckoutModel();
        basket.setProductList(productList);
        basket.setLang("TR");
        // The total is taken from the "subTotal" parameter, not summed from productList.
        basket.setTotalPrice(Double.parseDouble(params.get("subTotal").replace("TL", "")));
        SegmentifyManager.INSTANCE.sendViewBasket(basket, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
    }

    private void sendViewCategoryEvent(HashMap<String, String> params) {
        String categoryId = params.get("categoryId");
        String category = params.get("item_category");
        // Uses the SDK's page-view overload with the fixed label "Category Page" and the
        // "categoryId" value instead of a PageModel.
        SegmentifyManager.INSTANCE.sendPageView("Category Page", categoryId, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
    }

    private void sendCustomerInformationEvent(HashMap<String, String> params) {
        Gson gson = new Gson();
        // Same JSON-to-ProductModel mapping as the basket view, but the list is read as Product
        // objects and identified by getProductId.
        List<Product> products = gson.fromJson(params.get("products"), new TypeToken<List<Product>>() {
        }.getType());
        //Mapping
        ArrayList<ProductModel> productList = new ArrayList<>();
        for (Product item : products) {
            ProductModel product = new ProductModel();
            product.setPrice(Double.parseDouble(item.getPrice().replace("TL", "")));
            product.setProductId(item.getProductId());
            product.setTitle(item.getName());
            product.setLang("TR");
            productList.add(product);
        }


        CheckoutModel basket = new CheckoutModel();
        basket.setProductList(productList);
        // For example, a "subTotal" of "349.90TL" becomes 349.90.
        basket.setTotalPrice(Double.parseDouble(params.get("subTotal").replace("TL", "")));
        basket.setLang("TR");
        //Gönder
        SegmentifyManager.INSTANCE.sendCustomerInformation(basket, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
    }

    private void sendPaymentInformationEvent(HashMap<String, String> params) {
        Gson gson = new Gson();
        List<Product> products = gson.fromJson(params.get("products"), new TypeToken<List<Product>>() {
        }.getType());
        //Mapping
        ArrayList<ProductModel> productList = new ArrayList<>();
        for (Product item : products) {
            ProductModel product = new ProductModel();
            product.setPrice(Double.parseDouble(item.getPrice().replace("TL", "")));
            product.setProductId(item.getProductId());
            product.setTitle(item.getName());
            product.setLang("TR");
            productList.add(product);
        }

//Gönder
        CheckoutModel basket = new CheckoutModel();
        basket.setProductList(productList);
        basket.setTotalPrice(Double.parseDouble(params.get("subTotal").replace("TL", "")));
        basket.setLang("TR");

        // Builds the same model as sendCustomerInformationEvent; only the SDK method called
        // differs.
        SegmentifyManager.INSTANCE.sendPaymentInformation(basket, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
    }

    private void sendPurchaseEvent(HashMap<String, String> params) {
        // Records a "Checkout Success Page" page view before any of the order events.
        sendPageViewEvent("Checkout Success Page");
        Gson gson = new Gson();
        // "orderModel" must be a JSON object matching OrderModel; a missing key yields null and
        // getProducts below throws NullPointerException.
        OrderModel order = gson.fromJson(params.get("orderModel"), OrderModel.class);
        //Mapping
        ArrayList<ProductModel> productList = new ArrayList<>();
        for (OrdredProductModel item : order.getProducts()) {
            ProductModel product = new ProductModel();
            product.setPrice(Double.parseDouble(item.getPrice().replace("TL", "")));
            product.setProductId(item.getParentSku());
            product.setTitle(item.getName());
            // Purchase is the only path that copies a per-item quantity into ProductModel.
            product.setQuantity(item.getQuantity());
            product.setLang("TR");
            productList.add(product);
        }

        //Gönder

        CheckoutModel basket = new CheckoutModel();
        basket.setProductList(productList);
        // The order's increment id is what the SDK receives as the order number.
        basket.setOrderNo(order.getIncrementId());
        // Removes " TL" together with its leading space, so a total of "499.90 TL" parses as
        // 499.90.
        basket.setTotalPrice(Double.parseDouble(order.getOrderSummary().getTotalPrice().replace(" TL", "")));
        basket.setLang("TR");

        // The same CheckoutModel is sent three times, as customer information, then payment
        // information, then purchase, in that order.
        SegmentifyManager.INSTANCE.sendCustomerInformation(basket, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
        SegmentifyManager.INSTANCE.sendPaymentInformation(basket, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
        SegmentifyManager.INSTANCE.sendPurchase(basket, new SegmentifyCallback<ArrayList<RecommendationModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecommendationModel> data) {
            }
        });
    }

    private void sendClickEvent(HashMap<String, String> params) {
        // Sends a click for the product in "item_id" against the static
        // SegmentifyHelper.instanceId, read at the moment of the call.
        SegmentifyManager.INSTANCE.sendClickView(SegmentifyHelper.instanceId, params.get("item_id"));
    }

    private void sendNewUserEvent(HashMap<String, String> params) {
        UserModel user = new UserModel();
        // The "user_id" value fills both username and email; the login, logout and update builders
        // construct users the same way.
        user.setUsername(params.get("user_id"));
        user.setEmail(params.get("user_id"));
        user.setLang("TR");
        SegmentifyManager.INSTANCE.sendUserRegister(user);

    }

    private void sendUserLoginEvent(HashMap<String, String> params) {
        UserModel user = new UserModel();
        user.setUsername(params.get("user_id"));
        user.setEmail(params.get("user_id"));
        user.setLang("TR");
        SegmentifyManager.INSTANCE.sendUserLogin(user);
    }

    private void sendUserLogoutEvent(HashMap<String, String> params) {
        UserModel user = new UserModel();
        user.setUsername(params.get("user_id"));
        user.setEmail(params.get("user_id"));
        user.setLang("TR");
        // Logout takes two strings instead of a UserModel, and both come from user_id.
        SegmentifyManager.INSTANCE.sendUserLogout(user.getUsername(), user.getUsername());

    }

    private void sendUserUpdateEvent(HashMap<String, String> params) {
        UserModel user = new UserModel();
        user.setUsername(params.get("user_id"));
        user.setEmail(params.get("user_id"));
        user.setLang("TR");
        SegmentifyManager.INSTANCE.sendUserUpdate(user);
    }

}
