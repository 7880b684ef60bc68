/*
 * Static helpers that turn model objects and UI actions into TrackedEvent instances and hand each
 * one to the EventTracker singleton. Each method creates an event of one EventType and chains
 * putParams with keys from EventTracker. It then calls trackEvent, which dispatches later on the
 * main thread. All values are strings: numbers go through String.valueOf, lists and whole models
 * become JSON through a new Gson instance, and display prices lose their " TL" suffix. Some
 * methods return early on null or empty input, while the rest dereference their arguments
 * directly.
 */
package com.branotra.koton.utils.event;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.branotra.koton.model.Category;
import com.branotra.koton.model.OrderModel;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.model.ShoppingCartItem;
import com.branotra.koton.model.response.BaseProductListResponse;

import java.util.Map;

public final class EventUtils {

    /**
     * Does nothing when the cart or its order summary is null. The same total is stored under
     * GRAND_TOTAL, PRICE and VALUE, and the item list goes under PRODUCTS as a JSON array. A null
     * coupon code is stored as a null map value.
     */
    public static void sendViewCartEvent(ShoppingCart shoppingCart) {
        if (shoppingCart == null || shoppingCart.getOrderSummary() == null) {
            return;
        }
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.VIEW_CART)
                .putParams(EventTracker.PRODUCTS, new Gson().toJson(shoppingCart.getShoppingCartItemList()))
                .putParams(EventTracker.GRAND_TOTAL, String.valueOf(shoppingCart.getOrderSummary().getTotalPrice()))
                .putParams(EventTracker.PRICE, String.valueOf(shoppingCart.getOrderSummary().getTotalPrice()))
                .putParams(EventTracker.VALUE, String.valueOf(shoppingCart.getOrderSummary().getTotalPrice()))
                .putParams(EventTracker.SUB_TOTAL, String.valueOf(shoppingCart.getSubTotal()))
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.COUPON_CODE, shoppingCart.getCouponCode())
                .putParams(EventTracker.ITEM_COUNT, String.valueOf(shoppingCart.getShoppingCartItemCount()));
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Requires a non-null cart with a non-null order summary; otherwise NullPointerException is
     * thrown here, before anything is queued.
     */
    public static void sendCustomerInformationEvent(ShoppingCart shoppingCart) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.CUSTOMER_INFORMATION)
                .putParams(EventTracker.PRODUCTS, new Gson().toJson(shoppingCart.getShoppingCartItemList()))
                .putParams(EventTracker.GRAND_TOTAL, String.valueOf(shoppingCart.getOrderSummary().getTotalPrice()))
                .putParams(EventTracker.SUB_TOTAL, String.valueOf(shoppingCart.getSubTotal()))
                .putParams(EventTracker.ITEM_COUNT, String.valueOf(shoppingCart.getShoppingCartItemCount()));
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Same parameters and preconditions as sendCustomerInformationEvent; only the event type
     * differs, which routes it to TARGET_ADJUST, TARGET_FIREBASE and TARGET_SEGMENTIFY.
     */
    public static void sendPaymentInformationEvent(ShoppingCart shoppingCart) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.PAYMENT_INFORMATION)
                .putParams(EventTracker.PRODUCTS, new Gson().toJson(shoppingCart.getShoppingCartItemList()))
                .putParams(EventTracker.GRAND_TOTAL, String.valueOf(shoppingCart.getOrderSummary().getTotalPrice()))
                .putParams(EventTracker.SUB_TOTAL, String.valueOf(shoppingCart.getSubTotal()))
                .putParams(EventTracker.ITEM_COUNT, String.valueOf(shoppingCart.getShoppingCartItemCount()));
        EventTracker.getInstance().trackEvent(event);
    }


    /**
     * The screen name is stored under INSTANCE_ID and the product name under PRODUCT_ID, so it is
     * by those keys that providers find them.
     */
    public static void sendClickView(String screenName, String productName) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.CLICK)
                .putParams(EventTracker.INSTANCE_ID, screenName)
                .putParams(EventTracker.PRODUCT_ID, productName);
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * category must be non-null; its id and name are stored as returned.
     */
    public static void sendViewCategoryEvent(Category category) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.VIEW_CATEGORY)
                .putParams(EventTracker.CATEGORY_ID, category.getId())
                .putParams(EventTracker.CATEGORY_NAME, category.getName());
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * checkoutValue is boxed, so a null total becomes the text "null" through String.valueOf.
     * products is stored as given, with no serialization here, and itemCount goes under QUANTITY.
     */
    public static void sendBeginCheckoutEvent(final Double checkoutValue, final String coupon, final String currency, final int itemCount, final String products) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.CHECK_OUT)
                .putParams(EventTracker.PRICE, String.valueOf(checkoutValue))
                .putParams(EventTracker.VALUE, String.valueOf(checkoutValue))
                .putParams(EventTracker.COUPON_CODE, coupon)
                .putParams(EventTracker.QUANTITY, String.valueOf(itemCount))
                .putParams(EventTracker.PRODUCTS, products)
                .putParams(EventTracker.CURRENCY, currency);

        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Sends the item's whole cart quantity. getPrice must be non-null, and its " TL" suffix is
     * stripped, e.g. "49,99 TL" becomes "49,99", which fills both PRICE and VALUE.
     */
    public static void sendRemoveFormCartEvent(ShoppingCartItem item) {

        if (item == null) {
            return;
        }
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.REMOVE_FROM_CART)
                .putParams(EventTracker.PRODUCT_ID, item.getProductId())
                .putParams(EventTracker.PRODUCT_NAME, item.getName())
                .putParams(EventTracker.CATEGORY_NAME, item.getCategoryName())
                .putParams(EventTracker.BRAND_NAME, item.getBrand())
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.QUANTITY, String.valueOf(item.getQuantity()))
                .putParams(EventTracker.PRICE, item.getPrice().replace(" TL", ""))
                .putParams(EventTracker.VALUE, item.getPrice().replace(" TL", ""));

        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Same as the one-argument version except for QUANTITY, which is removeProductCount. For
     * example, passing 1 for an item whose quantity is 3 sends "1", not "3".
     */
    public static void sendRemoveFormCartEvent(ShoppingCartItem item, int removeProductCount) {

        if (item == null) return;
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.REMOVE_FROM_CART)
                .putParams(EventTracker.PRODUCT_ID, item.getProductId())
                .putParams(EventTracker.PRODUCT_NAME, item.getName())
                .putParams(EventTracker.CATEGORY_NAME, item.getCategoryName())
                .putParams(EventTracker.BRAND_NAME, item.getBrand())
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.QUANTITY, String.valueOf(removeProductCount))
                .putParams(EventTracker.PRICE, item.getPrice().replace(" TL", ""))
                .putParams(EventTracker.VALUE, item.getPrice().replace(" TL", ""));

        EventTracker.getInstance().trackEvent(event);
    }

    public static void sendRegisterEvent(final String method, final String userId) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.REGISTER)
                .putParams(EventTracker.SIGN_UP_METHOD, method)
                .putParams(EventTracker.USER_ID, userId);

        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Uses the SIGN_UP_METHOD key for the login method, the same key that sendRegisterEvent uses.
     */
    public static void sendLoginEvent(String method, String userId) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.LOGIN)
                .putParams(EventTracker.SIGN_UP_METHOD, method)
                .putParams(EventTracker.USER_ID, userId);
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * LOGOUT and USER_UPDATE carry only USER_ID, and their type masks route them to
     * TARGET_SEGMENTIFY alone.
     */
    public static void sendLogoutEvent(String userId) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.LOGOUT)
                .putParams(EventTracker.USER_ID, userId);
        EventTracker.getInstance().trackEvent(event);
    }

    public static void sendUserUpdateEvent(String userId) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.USER_UPDATE)
                .putParams(EventTracker.USER_ID, userId);
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Returns early on a null model. getPrice must be non-null, since " TL" is removed with
     * replace before the result fills PRICE and VALUE.
     */
    public static void sendViewProductEvent(ProductModel productModel) {

        if (productModel == null) {
            return;
        }

        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.VIEW_PRODUCT)
                .putParams(EventTracker.PRODUCT_ID, String.valueOf(productModel.getSku()))
                .putParams(EventTracker.PRODUCT_NAME, productModel.getName())
                .putParams(EventTracker.PRICE, productModel.getPrice().replace(" TL", ""))
                .putParams(EventTracker.VALUE, productModel.getPrice().replace(" TL", ""))
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.BRAND_NAME, productModel.getName());

        EventTracker.getInstance().trackEvent(event);

    }

    /**
     * Same parameters as sendViewProductEvent plus QUANTITY, which is the count added in this
     * action rather than the cart total.
     */
    public static void sendAddToCartEvent(ProductModel productModel, int addQuantityCount) {

        if (productModel == null) {
            return;
        }
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.ADD_TO_CART)
                .putParams(EventTracker.PRODUCT_ID, String.valueOf(productModel.getSku()))
                .putParams(EventTracker.PRODUCT_NAME, productModel.getName())
                .putParams(EventTracker.PRICE, productModel.getPrice().replace(" TL", ""))
                .putParams(EventTracker.VALUE, productModel.getPrice().replace(" TL", ""))
                .putParams(EventTracker.QUANTITY, String.valueOf(addQuantityCount))
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.BRAND_NAME, productModel.getName());

        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * For callers without a ProductModel: price must be non-null for the replace call, and
     * productId, productName and brand are stored unchanged.
     */
    public static void sendAddToCartEvent(String productId, String productName, String price, String brand, int addQuantityCount) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.ADD_TO_CART)
                .putParams(EventTracker.PRODUCT_ID, productId)
                .putParams(EventTracker.PRODUCT_NAME, productName)
                .putParams(EventTracker.PRICE, price.replace(" TL", ""))
                .putParams(EventTracker.VALUE, price.replace(" TL", ""))
                .putParams(EventTracker.QUANTITY, String.valueOf(addQuantityCount))
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.BRAND_NAME, brand);

        EventTracker.getInstance().trackEvent(event);

    }

    /**
     * Sets only PRICE among the money fields, without VALUE or CURRENCY; price must be non-null.
     */
    public static void sendAddToFavoriteEvent(String productId, String producName, String price) {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.ADD_TO_FAVORITE)
                .putParams(EventTracker.PRODUCT_ID, productId)
                .putParams(EventTracker.PRODUCT_NAME, producName)
                .putParams(EventTracker.PRICE, price.replace(" TL", ""));
        EventTracker.getInstance().trackEvent(event);
    }


    /**
     * Requires a non-null orderModel, order summary, total price and product list. DISCOUNT and
     * SUB_TOTAL come from getPriceItemValue, looking up the price rows titled "İndirim" and "Ara
     * Toplam". The total price, stripped of " TL", fills GRAND_TOTAL, PRICE and VALUE. CURRENCY is
     * put twice with the same value, and the map keeps one entry.
     */
    public static void sendPurchaseEvent(OrderModel orderModel, String shippingName, String shippingTargetCity, String couponName, String productListString) {

        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.PURCHASE)
                .putParams(EventTracker.ORDER_MODEL, new Gson().toJson(orderModel))
                .putParams(EventTracker.SHIPPING_TYPE, shippingName)
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.TRANSACTION_ID, orderModel.getIncrementId())
                .putParams(EventTracker.PAYMENT_METHOD, orderModel.getPaymentMethod())
                .putParams(EventTracker.ITEM_COUNT, String.valueOf(orderModel.getProducts().size()))
                .putParams(EventTracker.DISCOUNT, String.valueOf(getPriceItemValue(orderModel, "İndirim")))
                .putParams(EventTracker.SUB_TOTAL, String.valueOf(getPriceItemValue(orderModel, "Ara Toplam")))
                .putParams(EventTracker.GRAND_TOTAL, orderModel.getOrderSummary().getTotalPrice().replace(" TL", ""))
                .putParams(EventTracker.PRICE, orderModel.getOrderSummary().getTotalPrice().replace(" TL", ""))
                .putParams(EventTracker.VALUE, orderModel.getOrderSummary().getTotalPrice().replace(" TL", ""))
                .putParams(EventTracker.CURRENCY, "TRY")
                .putParams(EventTracker.COUPON_CODE, couponName)
                .putParams(EventTracker.PRODUCTS, productListString)
                .putParams(EventTracker.CITY, shippingTargetCity);


        // SHIPPING_COST is added only when a shipping total exists; otherwise the key is absent
        // from the map rather than mapped to null.
        if (orderModel.getShippingTotal() != null)
            event.putParams(EventTracker.SHIPPING_COST, orderModel.getShippingTotal().toString());


        EventTracker.getInstance().trackEvent(event);
    }


    /**
     * Scans the summary's price rows in order and uses the first one whose title equals target
     * exactly. A value of "Ücretsiz" maps to 0.0. Any other value has " TL" removed and is parsed
     * by Double.valueOf, e.g. "25.50 TL" gives 25.5. Text that Double.valueOf rejects throws
     * NumberFormatException out of sendPurchaseEvent before the event is queued. With no matching
     * row, the order's discount total is returned, whichever target was asked for.
     */
    private static Double getPriceItemValue(OrderModel orderModel, String target) {
        for (int i = 0; i < orderModel.getOrderSummary().getPriceItems().size(); i++) {
            if (orderModel.getOrderSummary().getPriceItems().get(i).getTitle().equals(target)) {
                if (orderModel.getOrderSummary().getPriceItems().get(i).getValue().equals("Ücretsiz")) {
                    return 0.0;
                }
                return Double.valueOf(orderModel.getOrderSummary().getPriceItems().get(i).getValue().replace(" TL", ""));

            }


        }
        return orderModel.getDiscountTotal();
    }

    /**
     * TextUtils.isEmpty catches both null and "", so in either case no SORTING event is sent.
     */
    public static void sendSortedProductListEvent(final String orderName) {

        if (TextUtils.isEmpty(orderName)) {
            return;
        }
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.SORTING)
                .putParams(EventTracker.ORDER_NAME, orderName);
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Only the names of the selected filters are sent, not their chosen values;
     * getSelectedFiltersInfo must return a non-null map.
     */
    public static void sendFilteringEvent(BaseProductListResponse baseProductListResponse) {

        if (baseProductListResponse == null) {
            return;
        }

        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.FILTERING);
        event = getMaterialFromMap(baseProductListResponse.getSelectedFiltersInfo(), event);
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Joins the map's keys with commas in the map's iteration order, e.g. keys "Renk" and "Beden"
     * give "Renk,Beden". The result goes under FILTER_NAME on the passed event, which is also
     * returned. An empty map yields an empty string, and a null map throws NullPointerException.
     */
    public static TrackedEvent getMaterialFromMap(Map<String, String> map, TrackedEvent event) {
        StringBuilder material = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            material.append(entry.getKey()).append(",");
        }
        // drop the trailing separator
        if (material.length() > 0) {
            material.deleteCharAt(material.length() - 1);
        }
        event.putParams(EventTracker.FILTER_NAME, String.valueOf(material));
        return event;
    }

    /**
     * productListResponse must be non-null. The whole response is serialized with Gson under
     * PRODUCTS, while its category title goes separately under CATEGORY_NAME.
     */
    public static void sendProductListEvent(BaseProductListResponse productListResponse, String categoryId) {

        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.PRODUCT_LIST)
                .putParams(EventTracker.PRODUCTS, new Gson().toJson(productListResponse))
                .putParams(EventTracker.CATEGORY_ID, categoryId)
                .putParams(EventTracker.CATEGORY_NAME, productListResponse.getCategoryTitle());
        EventTracker.getInstance().trackEvent(event);
    }


    /**
     * isSuccess is encoded as "1" or "0". productCount is sent as text under ITEM_COUNT, e.g. 0
     * gives "0", independent of isSuccess.
     */
    public static void sendSearchEvent(final String searchText, final int productCount, final boolean isSuccess, final String productList) {

        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.SEARCH)
                .putParams(EventTracker.SEARCH_TEXT, searchText)
                .putParams(EventTracker.PRODUCTS, productList)
                .putParams(EventTracker.SUCCESS, isSuccess ? "1" : "0")
                .putParams(EventTracker.ITEM_COUNT, String.valueOf(productCount));

        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * Skips null or empty page names, so no SCREEN_VIEW event is queued without a SCREEN_NAME
     * value.
     */
    public static void sendScreenViewEvent(String pageName) {

        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.SCREEN_VIEW)
                .putParams(EventTracker.SCREEN_NAME, pageName);
        EventTracker.getInstance().trackEvent(event);
    }

    /**
     * This and the next three events carry no parameters, and each type's mask routes it to
     * TARGET_ADJUST only.
     */
    public static void sendFindInStoreEvent() {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.FIND_IN_STORE);
        EventTracker.getInstance().trackEvent(event);
    }

    public static void sendStoreFinderEvent() {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.STORE_FINDER);
        EventTracker.getInstance().trackEvent(event);

    }

    public static void sendQRReadedEvent() {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.QR_READED);
        EventTracker.getInstance().trackEvent(event);

    }

    public static void sendSearchWithPhotoEvent() {
        TrackedEvent event = new TrackedEvent(TrackedEvent.EventType.SEARCH_WITH_PHOTO);
        EventTracker.getInstance().trackEvent(event);
    }
}
