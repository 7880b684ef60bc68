/*
 * Declares the HTTP endpoints of a shop backend as a Retrofit interface. Each method's annotation
 * gives the verb and path, @Body objects are serialized by the converter set on the Retrofit
 * instance, and @Header and @Query values become request headers and URL parameters. Every method
 * sends an authenticationToken header, so callers pass one session token through login, catalogue,
 * cart, checkout, address, order and store calls. Each method returns an unstarted Call that sends
 * nothing until execute or enqueue, and a Call can run only once, so a retry needs clone. Every
 * path starts with a slash, so it resolves against the host root of the base URL and drops any
 * path segment in that URL.
 */
package com.branotra.koton.data;

import com.branotra.koton.model.request.AddFavouriteRequest;
import com.branotra.koton.model.request.AddFavouriteToCartRequest;
import com.branotra.koton.model.request.AddToCartRequest;
import com.branotra.koton.model.request.AggreementsRequest;
import com.branotra.koton.model.request.BarcodeDetailRequest;
import com.branotra.koton.model.request.BaseContactRequest;
import com.branotra.koton.model.request.BulkUpdateCartRequest;
import com.branotra.koton.model.request.BulkUpdateFavouritesRequest;
import com.branotra.koton.model.request.CalculateCartRequest;
import com.branotra.koton.model.request.CartEntryToFavouriteRequest;
import com.branotra.koton.model.request.ChangePasswordRequest;
import com.branotra.koton.model.request.ContactFormRequest;
import com.branotra.koton.model.request.CouponRequest;
import com.branotra.koton.model.request.DeleteCustomerAddressRequest;
import com.branotra.koton.model.request.DeleteShoppingCartItemRequest;
import com.branotra.koton.model.request.DeliveryModesRequest;
import com.branotra.koton.model.request.FacebookLoginRequest;
import com.branotra.koton.model.request.FacebookNewUserDataRequest;
import com.branotra.koton.model.request.FindAtStoreRequest;
import com.branotra.koton.model.request.GiftWrapRequest;
import com.branotra.koton.model.request.InitRequest;
import com.branotra.koton.model.request.InsertCustomerAddressRequest;
import com.branotra.koton.model.request.InstallmentsRequest;
import com.branotra.koton.model.request.LoginRequest;
import com.branotra.koton.model.request.MasterPassPurchaseTokenRequest;
import com.branotra.koton.model.request.MasterPassTokenRequest;
import com.branotra.koton.model.request.MasterpassCardInfoRequest;
import com.branotra.koton.model.request.OrderDetailRequest;
import com.branotra.koton.model.request.PlaceOrderRequest;
import com.branotra.koton.model.request.ProductDetailRequest;
import com.branotra.koton.model.request.ProductListRequest;
import com.branotra.koton.model.request.RemoveFavouriteRequest;
import com.branotra.koton.model.request.ResetPasswordRequest;
import com.branotra.koton.model.request.ShoppingCartRequest;
import com.branotra.koton.model.request.SignupRequest;
import com.branotra.koton.model.request.SubscribeSizeReminderRequest;
import com.branotra.koton.model.request.SwitchDeliveryModeRequest;
import com.branotra.koton.model.request.SwitchPaymentModeRequest;
import com.branotra.koton.model.request.TrackOrderRequest;
import com.branotra.koton.model.request.UpdateCustomerRequest;
import com.branotra.koton.model.request.UploadImageRequest;
import com.branotra.koton.model.request.VisualSearchProductListRequest;
import com.branotra.koton.model.response.AccountDetailResponse;
import com.branotra.koton.model.response.AddFavouriteResponse;
import com.branotra.koton.model.response.AddFavouriteToCartResponse;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.AggreementsResponse;
import com.branotra.koton.model.response.ApplyCouponResponse;
import com.branotra.koton.model.response.BaseProductListResponse;
import com.branotra.koton.model.response.ChangePasswordResponse;
import com.branotra.koton.model.response.CitiesResponse;
import com.branotra.koton.model.response.ContactDetailsResponse;
import com.branotra.koton.model.response.ContactFormResponse;
import com.branotra.koton.model.response.ContactSubjectsResponse;
import com.branotra.koton.model.response.ContactTypesResponse;
import com.branotra.koton.model.response.CountiesResponse;
import com.branotra.koton.model.response.CustomerAddressResponse;
import com.branotra.koton.model.response.DeliveryModesResponse;
import com.branotra.koton.model.response.FacebookLoginResponse;
import com.branotra.koton.model.response.FacebookNewUserDataResponse;
import com.branotra.koton.model.response.FavouriteProductsResponse;
import com.branotra.koton.model.response.GiftWrapResponse;
import com.branotra.koton.model.response.HomePageResponse;
import com.branotra.koton.model.response.InitCheckoutResponse;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.model.response.InstallmentsResponse;
import com.branotra.koton.model.response.LoginResponse;
import com.branotra.koton.model.response.MasterPassCardListTokenResponse;
import com.branotra.koton.model.response.MasterPassPurchaseTokenResponse;
import com.branotra.koton.model.response.MasterPassTokenResponse;
import com.branotra.koton.model.response.MasterpassCardInfoResponse;
import com.branotra.koton.model.response.OrderDetailResponse;
import com.branotra.koton.model.response.OrderHistoryResponse;
import com.branotra.koton.model.response.OrderSummarResponse;
import com.branotra.koton.model.response.PlaceOrderResponse;
import com.branotra.koton.model.response.ProductDetailResponse;
import com.branotra.koton.model.response.RemoveCouponResponse;
import com.branotra.koton.model.response.RemoveFavouriteResponse;
import com.branotra.koton.model.response.ResetPasswordResponse;
import com.branotra.koton.model.response.ShoppingCartItemCountResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.model.response.SignupResponse;
import com.branotra.koton.model.response.StoreCitiesResponse;
import com.branotra.koton.model.response.StoreListResponse;
import com.branotra.koton.model.response.SubscribeSizeReminderResponse;
import com.branotra.koton.model.response.SwitchDeliveryModeResponse;
import com.branotra.koton.model.response.SwitchPaymentModeResponse;
import com.branotra.koton.model.response.TrackOrderResponse;
import com.branotra.koton.model.response.UploadImageResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds a dynamic proxy of this interface through create, so it must stay an interface
 * without type parameters. A new endpoint needs a verb annotation with a path, and every parameter
 * needs a Retrofit annotation, or Retrofit rejects the method when it is first parsed.
 */
public interface NetworkService {

    /**
     * Retrofit skips a header whose value is null, so a caller that has no session yet can pass
     * null for the token and the request goes out without that header.
     */
    @POST("/KOTON/v1/login.json")
    Call<LoginResponse> login(@Body LoginRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/register.json")
    Call<SignupResponse> register(@Body SignupRequest request, @Header("authenticationToken") String authenticationToken);

    @GET("/KOTON/v1/getCustomer.json")
    Call<AccountDetailResponse> getCustomer(@Header("authenticationToken") String authenticationToken);

    /**
     * Returns the same response type as getCustomer, so a caller can refresh stored account data
     * from either call.
     */
    @POST("/KOTON/v1/updateCustomer.json")
    Call<AccountDetailResponse> updateCustomer(@Body UpdateCustomerRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/changePassword.json")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Adding and removing single favourites return their own response types. Only
     * bulkUpdateFavourites returns the full FavouriteProductsResponse that favouriteProducts
     * gives.
     */
    @POST("/KOTON/v1/favouriteProduct.json")
    Call<AddFavouriteResponse> favouriteProduct(@Body AddFavouriteRequest request, @Header("authenticationToken") String authenticationToken);

    @GET("/KOTON/v1/favouriteProducts.json")
    Call<FavouriteProductsResponse> favouriteProducts(@Header("authenticationToken") String authenticationToken);

    /**
     * A body-less GET keyed only by the token. The later installment, delivery, payment and order
     * calls all send the same token.
     */
    @GET("/KOTON/v1/initCheckout.json")
    Call<InitCheckoutResponse> initCheckout(@Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/installments.json")
    Call<InstallmentsResponse> installments(@Body InstallmentsRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/uploadImage.json")
    Call<UploadImageResponse> uploadImage(@Body UploadImageRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/facebookLogin.json")
    Call<FacebookLoginResponse> facebookLogin(@Body FacebookLoginRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/facebookNewUserData.json")
    Call<FacebookNewUserDataResponse> facebookNewUserData(@Body FacebookNewUserDataRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/removeFavourite.json")
    Call<RemoveFavouriteResponse> removeFavourite(@Body RemoveFavouriteRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/orderDetail.json")
    Call<OrderDetailResponse> orderDetail(@Body OrderDetailRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * page is a primitive int, so it is always appended and cannot be left out the way a null
     * boxed value is. For example, page 2 produces ?page=2.
     */
    @GET("/KOTON/v1/orderHistory.json")
    Call<OrderHistoryResponse> orderHistory(@Query("page") int page, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/trackOrder.json")
    Call<TrackOrderResponse> trackOrder(@Body TrackOrderRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * getContactDetails and getContactTypes share BaseContactRequest. Only the path decides which
     * data comes back.
     */
    @POST("/KOTON/v1/contactDetails.json")
    Call<ContactDetailsResponse> getContactDetails(@Body BaseContactRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/contactTypes.json")
    Call<ContactTypesResponse> getContactTypes(@Body BaseContactRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/getMasterpassCardInfos.json")
    Call<MasterpassCardInfoResponse> getMasterpassCardInfos(@Body MasterpassCardInfoRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/placeOrder.json")
    Call<PlaceOrderResponse> placeOrder(@Body PlaceOrderRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Takes two String headers with the cart id first and the token second. Swapping them still
     * compiles but sends each value under the wrong header name.
     */
    @GET("/KOTON/v1/shoppingCartItemCount.json")
    Call<ShoppingCartItemCountResponse> getShoppingCartItemCount(@Header("shoppingCartId") String shoppingCartId, @Header("authenticationToken") String authenticationToken);

    @GET("/KOTON/v1/contactSubjects.json")
    Call<ContactSubjectsResponse> getContactSubjects(@Header("authenticationToken") String authenticationToken);

    /**
     * Search and product listing use the same request class but different paths, and both return
     * BaseProductListResponse.
     */
    @POST("/KOTON/v2/searchProducts.json")
    Call<BaseProductListResponse> searchProducts(@Body ProductListRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v2/products.json")
    Call<BaseProductListResponse> getProductList(@Body ProductListRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Posts to the same path as getProductList with a different body class. The server tells the
     * two apart only by the serialized body.
     */
    @POST("/KOTON/v2/products.json")
    Call<BaseProductListResponse> getProductListVS(@Body VisualSearchProductListRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/productDetail.json")
    Call<ProductDetailResponse> productDetail(@Body ProductDetailRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * A barcode lookup returns the same list response type as search, so results go through the
     * same product-list handling.
     */
    @POST("/KOTON/v1/barcodeDetail.json")
    Call<BaseProductListResponse> barcodeDetail(@Body BarcodeDetailRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/bulkUpdateFavourites.json")
    Call<FavouriteProductsResponse> bulkUpdateFavourites(@Body BulkUpdateFavouritesRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Returns the full ShoppingCartResponse, like the other cart mutations below. A caller can
     * replace its cart state from the reply instead of rereading the cart.
     */
    @POST("/KOTON/v1/bulkUpdateShoppingCart.json")
    Call<ShoppingCartResponse> bulkUpdateShoppingCart(@Body BulkUpdateCartRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/agreements.json")
    Call<AggreementsResponse> agreements(@Body AggreementsRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/deliveryModes.json")
    Call<DeliveryModesResponse> deliveryModes(@Body DeliveryModesRequest request, @Header("authenticationToken") String authenticationToken);

    @GET("/KOTON/v1/cities.json")
    Call<CitiesResponse> cities(@Header("authenticationToken") String authenticationToken);

    /**
     * The token comes before cityId here. A null cityId is omitted from the URL rather than sent
     * empty.
     */
    @GET("/KOTON/v1/counties.json")
    Call<CountiesResponse> counties(@Header("authenticationToken") String authenticationToken, @Query("cityId") String cityId);

    @GET("/KOTON/v1/customerAddresses.json")
    Call<CustomerAddressResponse> customerAddresses(@Header("authenticationToken") String authenticationToken);

    /**
     * Update and insert share InsertCustomerAddressRequest, so only the path decides whether an
     * address is changed or created. All three address mutations return CustomerAddressResponse,
     * like the read.
     */
    @POST("/KOTON/v1/updateCustomerAddress.json")
    Call<CustomerAddressResponse> updateCustomerAddress(@Body InsertCustomerAddressRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/deleteCustomerAddress.json")
    Call<CustomerAddressResponse> deleteCustomerAddress(@Body DeleteCustomerAddressRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/insertCustomerAddress.json")
    Call<CustomerAddressResponse> insertCustomerAddress(@Body InsertCustomerAddressRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * This overload is a v3 POST with a body. The boxed isAppOpening is left out when null and
     * sent as ?isAppOpening=true when true. Java tells it apart from the GET overload by parameter
     * count and types.
     */
    @POST("/KOTON/v3/initialize.json")
    Call<InitializationResponse> initialize(@Body InitRequest request, @Header("shoppingCartId") String cartId, @Header("authenticationToken") String authenticationToken, @Query("isAppOpening") Boolean isAppOpening);

    /**
     * The older GET form of initialization carries only the cart id and token headers, and neither
     * takes a body.
     */
    @GET("/KOTON/v2/initialize.json")
    Call<InitializationResponse> initialize(@Header("shoppingCartId") String cartId, @Header("authenticationToken") String authenticationToken);

    /**
     * The category tree and homepage share HomePageResponse, so both feed the same parsing.
     */
    @GET("/KOTON/v1/categoryPage.json")
    Call<HomePageResponse> categoryTree(@Header("authenticationToken") String authenticationToken);

    @GET("/KOTON/v1/homepage.json")
    Call<HomePageResponse> homepage(@Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/addToShoppingCart.json")
    Call<AddToCartResponse> addToCart(@Body AddToCartRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Applying and removing a coupon send the same CouponRequest class to different paths, with
     * different response types.
     */
    @POST("/KOTON/v1/applyCoupon.json")
    Call<ApplyCouponResponse> applyCoupon(@Body CouponRequest couponRequest, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/removeCoupon.json")
    Call<RemoveCouponResponse> removeCoupon(@Body CouponRequest couponRequest, @Header("authenticationToken") String authenticationToken);

    /**
     * Recalculating the cart yields an order summary rather than a cart, so its result is not
     * interchangeable with ShoppingCartResponse.
     */
    @POST("/KOTON/v1/calculateCart.json")
    Call<OrderSummarResponse> calculateCart(@Body CalculateCartRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/getShoppingCart.json")
    Call<ShoppingCartResponse> getShoppingCart(@Body ShoppingCartRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Moving a cart entry to favourites returns the updated cart, not the favourites list, so the
     * favourites view needs its own refresh.
     */
    @POST("/KOTON/v1/cartEntryToFavourite.json")
    Call<ShoppingCartResponse> cartEntryToFavourite(@Body CartEntryToFavouriteRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/deleteShoppingCartItem.json")
    Call<ShoppingCartResponse> deleteShoppingCartItem(@Body DeleteShoppingCartItemRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * The delivery and payment switch calls each post a request naming the chosen mode and get
     * back a mode-specific response.
     */
    @POST("/KOTON/v1/switchDeliveryMode.json")
    Call<SwitchDeliveryModeResponse> switchDeliveryMode(@Body SwitchDeliveryModeRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/switchPaymentMode.json")
    Call<SwitchPaymentModeResponse> switchPaymentMode(@Body SwitchPaymentModeRequest request, @Header("authenticationToken") String authenticationToken);

    @POST("/KOTON/v1/subscribeSizeReminder.json")
    Call<SubscribeSizeReminderResponse> subscribeSizeReminder(@Body SubscribeSizeReminderRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Moves a favourite into the cart and returns its own response type rather than
     * ShoppingCartResponse.
     */
    @POST("/KOTON/v1/addFavouriteToCart.json")
    Call<AddFavouriteToCartResponse> addFavouriteToCart(@Body AddFavouriteToCartRequest request, @Header("authenticationToken") String authenticationToken);

    /**
     * Gift wrap settings go as a body object, and the reply is a GiftWrapResponse rather than the
     * cart.
     */
    @POST("/KOTON/v1/giftWrap.json")
    Call<GiftWrapResponse> giftWrap(@Body GiftWrapRequest giftWrapRequest, @Header("authenticationToken") String authenticationToken);

    /**
     * The method name differs from the path, so a search by endpoint name will not find this
     * method.
     */
    @POST("/KOTON/v1/contactForm.json")
    Call<ContactFormResponse> sendContactWithUsForm(@Body ContactFormRequest contactFormRequest, @Header("authenticationToken") String authenticationToken);
	/**
	 * Takes the token before the body. Retrofit binds by annotation, not position, so either order
	 * works, but call sites must follow this signature.
	 */
	@POST("/KOTON/v1/findAtStore.json")
	Call<StoreListResponse> findAtStore(@Header("authenticationToken") String authenticationToken, @Body FindAtStoreRequest findAtStoreRequest);
	/**
	 * With encoded set to true, Retrofit inserts keys and values as given without
	 * percent-encoding, so the caller must encode spaces or reserved characters. A null key or
	 * value in the map makes Retrofit throw IllegalArgumentException. This call shares its path
	 * with getStoreByLoc.
	 */
	@GET("/KOTON/v1/store.json")
	Call<StoreListResponse> getStore(@Header("authenticationToken") String authenticationToken, @QueryMap(encoded = true) Map<String, String> queryMap);
	/**
	 * Coordinates are boxed Doubles. A null one is omitted, and a value such as 41.0 is written by
	 * toString as latitude=41.0.
	 */
	@GET("/KOTON/v1/store.json")
	Call<StoreListResponse> getStoreByLoc(@Header("authenticationToken") String authenticationToken, @Query("latitude") Double latitude, @Query("longitude") Double longitude);

	/**
	 * A null size or productId is omitted from the query, so the server receives only the filters
	 * that are set.
	 */
	@GET("/KOTON/v1/storeCities.json")
	Call<StoreCitiesResponse> getStoreCities(@Header("authenticationToken") String authenticationToken, @Query("size") String size, @Query("productId") String productId);
	/**
	 * Purchase-token retrieval sends a body with the token header and must run before any step
	 * that needs the returned purchase token.
	 */
	@POST("/KOTON/v1/getMasterpassPurchaseToken.json")
	Call<MasterPassPurchaseTokenResponse> getMasterpassPurchaseToken(@Body MasterPassPurchaseTokenRequest masterPassPurchaseTokenRequest, @Header("authenticationToken") String authenticationToken);
    /**
     * The only body-less GET among the three token endpoints at the end. The token header alone
     * selects the card list.
     */
    @GET("/KOTON/v1/getMasterpassCardsListToken.json")
    Call<MasterPassCardListTokenResponse> getMasterpassCardsListToken(@Header("authenticationToken") String authenticationToken);
    /**
     * Posts its own request type and returns a token response distinct from the purchase and
     * card-list variants.
     */
    @POST("/KOTON/v1/masterPassToken.json")
    Call<MasterPassTokenResponse> masterPassToken(@Body MasterPassTokenRequest masterPassTokenRequest, @Header("authenticationToken") String authenticationToken);
    /**
     * Like login, this runs before the user has a session, so a null token leaves the header out.
     */
    @POST("/KOTON/v1/resetPassword.json")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest request, @Header("authenticationToken") String authenticationToken);
}
