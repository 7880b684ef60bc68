/*
 * A static gateway between the app's screens and the remote shop API. init stores the application
 * Context, and every method except getDummyProductDetail relies on it, so init must run first.
 * Most methods build a request, enqueue it through NetworkApi with the auth token kept by
 * PrefUtil, and return at once. The Retrofit callback then stores the refreshed token from the
 * reply status and posts the outcome on the default EventBus, often tagged with the caller's UUID
 * so a subscriber can pick out its own reply. Success is mostly judged by isResponseSuccessfull,
 * which reads the status code in the body rather than the HTTP code and restarts the session
 * through initialize when the body reports code 2072. The client values for that restart come from
 * native methods in the library that is loaded when the class is initialized.
 */
package com.branotra.koton.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branotra.koton.R;
import com.branotra.koton.events.AccountInfoError;
import com.branotra.koton.events.CategoryPageSuccess;
import com.branotra.koton.events.FacebookLoginError;
import com.branotra.koton.events.FacebookLoginSuccess;
import com.branotra.koton.events.FacebookNewUserDataError;
import com.branotra.koton.events.FacebookNewUserDataSuccess;
import com.branotra.koton.events.FavouriteProductsError;
import com.branotra.koton.events.FavouriteProductsSuccess;
import com.branotra.koton.events.GetProductsSuccess;
import com.branotra.koton.events.HomePageError;
import com.branotra.koton.events.HomePageSuccess;
import com.branotra.koton.events.LastBasketCountEvent;
import com.branotra.koton.events.LogOutFailedEvent;
import com.branotra.koton.events.LoginError;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.events.MasmasterpassDisabledEvent;
import com.branotra.koton.events.ResetPasswordError;
import com.branotra.koton.events.ResetPasswordSuccess;
import com.branotra.koton.events.SearchProductsSuccess;
import com.branotra.koton.events.SnackbarError;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.events.VisualSearchSuccess;
import com.branotra.koton.model.BulkUpdateCartItem;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.model.request.AddToCartRequest;
import com.branotra.koton.model.request.AggreementsRequest;
import com.branotra.koton.model.request.BaseContactRequest;
import com.branotra.koton.model.request.BulkUpdateCartRequest;
import com.branotra.koton.model.request.CalculateCartRequest;
import com.branotra.koton.model.request.ChangePasswordRequest;
import com.branotra.koton.model.request.ContactFormRequest;
import com.branotra.koton.model.request.CouponRequest;
import com.branotra.koton.model.request.FacebookLoginRequest;
import com.branotra.koton.model.request.FacebookNewUserDataRequest;
import com.branotra.koton.model.request.FindAtStoreRequest;
import com.branotra.koton.model.request.GiftWrapRequest;
import com.branotra.koton.model.request.InitRequest;
import com.branotra.koton.model.request.InstallmentsRequest;
import com.branotra.koton.model.request.LoginRequest;
import com.branotra.koton.model.request.MasterPassPurchaseTokenRequest;
import com.branotra.koton.model.request.MasterPassTokenRequest;
import com.branotra.koton.model.request.MasterpassCardInfoRequest;
import com.branotra.koton.model.request.OrderDetailRequest;
import com.branotra.koton.model.request.ProductDetailRequest;
import com.branotra.koton.model.request.ProductListRequest;
import com.branotra.koton.model.request.ResetPasswordRequest;
import com.branotra.koton.model.request.ShoppingCartRequest;
import com.branotra.koton.model.request.SignupRequest;
import com.branotra.koton.model.request.SubscribeSizeReminderRequest;
import com.branotra.koton.model.request.TrackOrderRequest;
import com.branotra.koton.model.request.UpdateCustomerRequest;
import com.branotra.koton.model.request.UploadImageRequest;
import com.branotra.koton.model.request.VisualSearchProductListRequest;
import com.branotra.koton.model.response.AccountDetailResponse;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.AggreementsResponse;
import com.branotra.koton.model.response.ApplyCouponResponse;
import com.branotra.koton.model.response.BaseProductDetailResponse;
import com.branotra.koton.model.response.BaseProductListResponse;
import com.branotra.koton.model.response.BaseResponse;
import com.branotra.koton.model.response.ChangePasswordResponse;
import com.branotra.koton.model.response.CitiesResponse;
import com.branotra.koton.model.response.ContactDetailsResponse;
import com.branotra.koton.model.response.ContactFormResponse;
import com.branotra.koton.model.response.ContactSubjectsResponse;
import com.branotra.koton.model.response.ContactTypesResponse;
import com.branotra.koton.model.response.CustomerAddressResponse;
import com.branotra.koton.model.response.FacebookLoginResponse;
import com.branotra.koton.model.response.FacebookNewUserDataResponse;
import com.branotra.koton.model.response.FavouriteProductsResponse;
import com.branotra.koton.model.response.GiftWrapResponse;
import com.branotra.koton.model.response.HomePageResponse;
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
import com.branotra.koton.model.response.ProductDetailResponse;
import com.branotra.koton.model.response.RemoveCouponResponse;
import com.branotra.koton.model.response.ResetPasswordResponse;
import com.branotra.koton.model.response.ShoppingCartItemCountResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.model.response.SignupResponse;
import com.branotra.koton.model.response.StoreCitiesResponse;
import com.branotra.koton.model.response.StoreListResponse;
import com.branotra.koton.model.response.SubscribeSizeReminderResponse;
import com.branotra.koton.model.response.TrackOrderResponse;
import com.branotra.koton.model.response.UploadImageResponse;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.event.EventUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataManager {

    static {
        // Loads the native library that implements getClientId, getClientSecret and getGrantType.
        // It runs once, during class initialization, so if the library cannot be loaded the first
        // use of DataManager fails before any method body runs.
        System.loadLibrary("cre");
    }

    /**
     * Set only by init and read by nearly every static method here. Until init runs it is null.
     * Storing an Activity here instead would keep that screen reachable for as long as the class
     * is loaded.
     */
    private static Context applicationContext;
    /**
     * Success code inside the reply body. It is compared with BaseResponse status codes, not with
     * the HTTP status, so an HTTP 2xx reply can still fail this check.
     */
    public static final int SUCCESS = 200;

    /**
     * Must be called before any network, preference or resource method. Calling it again replaces
     * the stored Context.
     */
    public static void init(Context context) {
        applicationContext = context;
    }


    /**
     * Builds a product detail offline from the bundled asset productDetail.json, which Gson parses
     * into BaseProductDetailResponse. It uses the Context passed in, not the stored one, so it
     * works before init. Any IOException, such as a missing asset, is printed and becomes a null
     * return, so callers must check for null.
     */
    public static BaseProductDetailResponse getDummyProductDetail(Context context) {
        try {

            InputStream is = context.getAssets().open("productDetail.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The String constructor that takes a charset name can throw
            // UnsupportedEncodingException, which is an IOException, so the catch below covers
            // this decoding step too.
            String jsonString = new String(buffer, "UTF-8");

            return new Gson().fromJson(jsonString, BaseProductDetailResponse.class);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the token through PrefUtil. Every request method reads it back as its auth token, so
     * whatever is saved here goes out with the next call.
     */
    public static void saveToken(String token) {
        PrefUtil.setAuthToken(applicationContext, token);
    }

    /**
     * Overload for whole replies. A null body or a missing status raises NullPointerException,
     * which is caught, so the stored token stays as it was. addToCart and uploadImage call this
     * after both their success and error handling.
     */
    private static void saveToken(BaseResponse baseResponse) {
        try {
            PrefUtil.setAuthToken(applicationContext, baseResponse.getStatus().getToken());
        } catch (NullPointerException ne) {
        }
    }

    /**
     * Returns the same stored value as PrefUtil.getAuthToken. Some methods use this short form and
     * others call PrefUtil directly; both read one shared token.
     */
    static public String getToken() {
        return PrefUtil.getAuthToken(applicationContext);
    }

    /**
     * Signs up a new user. All form values, including an optional external auth token, are copied
     * into a SignupRequest and sent with the current stored token. On success the returned token
     * replaces the stored one, and the SignupResponse itself is posted, tagged with uuid. A
     * body-level failure and a transport failure both become a sticky NetworkErrorEvent for that
     * uuid.
     */
    public static void register(String email, String phone, String password, String firstName, String lastName,
                                boolean isAlertWithEMail, int genderId, boolean termsAndConditions, String birthDate, String facebookAuthToken, UUID uuid) {

        SignupRequest signupRequest = new SignupRequest();
        signupRequest.setEmail(email);
        signupRequest.setPhone(phone);
        signupRequest.setPassword(password);
        signupRequest.setFirstName(firstName);
        signupRequest.setLastName(lastName);
        signupRequest.setAlertMeWithEMail(isAlertWithEMail);
        signupRequest.setGenderId(genderId);
        signupRequest.setBirthDate(birthDate);
        signupRequest.setTermsAndConditions(termsAndConditions);
        signupRequest.setFacebookAuthToken(facebookAuthToken);

        NetworkApi.getInstance(applicationContext).register(signupRequest, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<SignupResponse>() {
                    @Override
                    public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                        // isResponseSuccessfull requires status 200 in the body. On code 2072 it
                        // also clears the token and restarts the session before this callback
                        // takes the error branch.
                        if (isResponseSuccessfull(response)) {
                            SignupResponse signupResponse = response.body();
                            // The token is saved before the post. With EventBus's default
                            // posting-thread delivery, a subscriber that starts another request
                            // synchronously therefore already sends the new token.
                            saveToken(signupResponse.getStatus().getToken());
                            signupResponse.setUuid(uuid);
                            EventBus.getDefault().post(signupResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignupResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Logs in with email and password. Success stores the returned token and posts LoginSuccess
     * wrapping the body. uuid is used only on the body-error path, which posts a sticky
     * NetworkErrorEvent. A transport failure instead posts a non-sticky LoginError with the
     * exception text, so login screens must listen for both event types.
     */
    public static void login(String email, String password, UUID uuid) {

        LoginRequest loginRequest = new LoginRequest(email, password);
        NetworkApi.getInstance(applicationContext).login(loginRequest, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(new LoginSuccess(response.body()));
                        } else {
                            postErrorEvent(response, uuid);
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        EventBus.getDefault().post(new LoginError(t.getMessage()));
                    }
                });

    }

    /**
     * Sends a password reset request for email. Success stores the token and posts
     * ResetPasswordSuccess, which carries no payload. A body-level failure posts a
     * NetworkErrorEvent with the server's message, and a transport failure posts
     * ResetPasswordError.
     */
    public static void resetPassword(String email, UUID uuid) {
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(email);

        NetworkApi.getInstance(applicationContext).resetPassword(resetPasswordRequest, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ResetPasswordResponse>() {
                    @Override
                    public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(new ResetPasswordSuccess());
                        } else {
                            // Unlike the postErrorEvent helper, this error is posted non-sticky,
                            // so only subscribers registered right now receive it.
                            EventBus.getDefault().post(new NetworkErrorEvent(uuid, response.body().getStatus().getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                        EventBus.getDefault().post(new ResetPasswordError(t.getMessage()));
                    }
                });
    }

    /**
     * Loads the home page content. Success stores the token, then posts HomePageSuccess followed
     * by UpdateCartItemCount. Every other outcome ends in HomePageError with the server or
     * exception message. No uuid is involved, so these events are not tied to any caller.
     */
    public static void homepage() {
        NetworkApi.getInstance(applicationContext).homepage(PrefUtil.getAuthToken(applicationContext)).enqueue(new Callback<HomePageResponse>() {
            @Override
            public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                if (isResponseSuccessfull(response)) {
                    saveToken(response.body().getStatus().getToken());
                    EventBus.getDefault().post(new HomePageSuccess(response.body()));
                    // The cart count is taken from the status of this same reply, so cart badges
                    // update from the home page load.
                    EventBus.getDefault().post(new UpdateCartItemCount(response.body().getStatus().getCartItemCount()));
                } else {
                    // Status 401 in the body means the sent token was rejected. A replacement
                    // token in the reply is stored before the same HomePageError is posted. For
                    // example, a reply with code 401 and token T2 leaves T2 in preferences, while
                    // a reply with code 500 leaves the old token untouched.
                    if (response.body().getStatus().getCode() == 401) {
                        //invalid token
                        saveToken(response.body().getStatus().getToken());
                        EventBus.getDefault().post(new HomePageError(response.body().getStatus().getMessage()));
                    } else {
                        EventBus.getDefault().post(new HomePageError(response.body().getStatus().getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(Call<HomePageResponse> call, Throwable t) {
                EventBus.getDefault().post(new HomePageError(t.getMessage()));
            }
        });
    }

    /**
     * Fetches one page of a product list for request. On success the reply is tagged with uuid,
     * its token is stored, and GetProductsSuccess is posted. Both kinds of failure become a sticky
     * NetworkErrorEvent for uuid.
     */
    public static void getProducts(final ProductListRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getProductList(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<BaseProductListResponse>() {
                    @Override
                    public void onResponse(Call<BaseProductListResponse> call, Response<BaseProductListResponse> response) {
                        BaseProductListResponse productListResponse = response.body();
                        if (isResponseSuccessfull(response)) {

                            // TextUtils.isEmpty treats both null and "" as "no filter", so the
                            // list event goes to EventUtils only for unfiltered listings. Applying
                            // any filter id skips it.
                            if(TextUtils.isEmpty(request.getSelectedFilterIds()))
                                EventUtils.sendProductListEvent(response.body(), request.getCategoryId());

                            productListResponse.setUuid(uuid);
                            //saveToken
                            saveToken(productListResponse.getStatus().getToken());
                            // The category id from the request travels with the event, so
                            // subscribers can match the page to the category they asked for.
                            EventBus.getDefault().post(new GetProductsSuccess(productListResponse, request.getCategoryId()));

                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseProductListResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }
    /**
     * Same flow as getProducts, but the request goes to getProductListVS and success posts
     * VisualSearchSuccess carrying the reply and uuid. No list event is sent here and no category
     * id is involved.
     */
    public static void getProductsVS(final VisualSearchProductListRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getProductListVS(request, getToken())
                .enqueue(new Callback<BaseProductListResponse>() {
                    @Override
                    public void onResponse(final Call<BaseProductListResponse> call, Response<BaseProductListResponse> response) {
                        final BaseProductListResponse productListResponse = response.body();
                        if (isResponseSuccessfull(response)) {
                            productListResponse.setUuid(uuid);
                            //saveToken
                            saveToken(productListResponse.getStatus().getToken());
                            EventBus.getDefault().post(new VisualSearchSuccess(productListResponse, uuid));
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseProductListResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Text search over products. uuid is set on the reply itself, and SearchProductsSuccess wraps
     * that reply, so subscribers read the uuid from the wrapped response rather than from the
     * event.
     */
    public static void searchProducts(final ProductListRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).searchProducts(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<BaseProductListResponse>() {
                    @Override
                    public void onResponse(final Call<BaseProductListResponse> call, Response<BaseProductListResponse> response) {
                        final BaseProductListResponse productListResponse = response.body();
                        if (isResponseSuccessfull(response)) {
                            productListResponse.setUuid(uuid);
                            //saveToken
                            saveToken(productListResponse.getStatus().getToken());
                            EventBus.getDefault().post(new SearchProductsSuccess(productListResponse));
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseProductListResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Loads the category tree, which comes back in the HomePageResponse shape. Success here uses
     * the HTTP 2xx check of isSuccessful, not the body code. So a 2xx reply with a non-200 status
     * still posts CategoryPageSuccess, and code 2072 does not reset the session. Transport
     * failures post a non-sticky NetworkErrorEvent, while the other error path posts a sticky one.
     */
    public static void getCategoryTree(final UUID uuid) {
        NetworkApi.getInstance(applicationContext).categoryTree(PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<HomePageResponse>() {
                    @Override
                    public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                        if (response.isSuccessful()) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(new CategoryPageSuccess(response.body()));

                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<HomePageResponse> call, Throwable t) {
                        EventBus.getDefault().post(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Starts or restarts a session. The InitRequest carries the client id, secret and grant type
     * from the native methods. The token argument and the stored token are both passed to
     * NetworkApi.initialize, along with a fixed true. isResponseSuccessfull calls this with null
     * after clearing the stored token.
     */
    public static void initialize(final String token) {
        String authToken = getToken();
        NetworkApi.getInstance(applicationContext).initialize(new InitRequest(getClientId(), getClientSecret(), getGrantType()), token, authToken, true)
                .enqueue(new Callback<InitializationResponse>() {
                    @Override
                    public void onResponse(Call<InitializationResponse> call, Response<InitializationResponse> response) {
                        if (response.isSuccessful()) {
                            // update this authToken
                            saveToken(response.body().getStatus().getToken());
                            // EventBus keeps the last sticky event of each type until it is
                            // replaced or removed. A subscriber declared sticky that registers
                            // after this reply therefore still receives it.
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            // An error reply has no body, so the HTTP reason is the message.
                            try {
                                // Only a restart without a token, such as the one from
                                // isResponseSuccessfull, reports LogOutFailedEvent. Callers that
                                // pass a token get no event for an HTTP error.
                                if (token == null) {
                                    EventBus.getDefault().post(new LogOutFailedEvent(response.message()));
                                }
                            } catch (NullPointerException ne) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InitializationResponse> call, Throwable t) {
                        // Transport failures report LogOutFailedEvent whatever token was passed,
                        // unlike the HTTP error branch above.
                        EventBus.getDefault().post(new LogOutFailedEvent(t.getMessage()));
                    }
                });
    }

    /**
     * Loads the signed-in customer's account. Success uses the HTTP 2xx check, stores the token
     * and posts the AccountDetailResponse without setting a uuid. updateCustomer posts the same
     * type with a uuid set, so subscribers can tell the two apart. Non-2xx replies and transport
     * failures both end in AccountInfoError.
     */
    public static void getCustomer() {
        NetworkApi.getInstance(applicationContext).getCustomer(PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<AccountDetailResponse>() {
                    @Override
                    public void onResponse(Call<AccountDetailResponse> call, Response<AccountDetailResponse> response) {
                        if (response.isSuccessful()) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(response.body());

                        } else {
                            EventBus.getDefault().post(new AccountInfoError(response.body().getStatus().getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountDetailResponse> call, Throwable t) {
                        EventBus.getDefault().post(new AccountInfoError(t.getMessage()));
                    }
                });
    }

    /**
     * Saves profile changes. The arguments go to UpdateCustomerRequest in exactly this order, with
     * lastName before firstName, so swapping them at a call site swaps the stored names. Success
     * stores the token and posts the updated AccountDetailResponse tagged with uuid. Both failure
     * kinds become a sticky NetworkErrorEvent; the transport case uses the localized exception
     * message.
     */
    public static void updateCustomer(final String email, String phone, String password, String lastName
            , String firstName, int gender, String birthDate, boolean isAlertWithEMail, boolean termsAndConditions, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).updateCustomer(
                new UpdateCustomerRequest(email, phone, password, lastName, firstName
                        , gender, birthDate, isAlertWithEMail, termsAndConditions), PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<AccountDetailResponse>() {
                    @Override
                    public void onResponse(Call<AccountDetailResponse> call, Response<AccountDetailResponse> response) {

                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            AccountDetailResponse accountDetailResponse = response.body();
                            accountDetailResponse.setUuid(uuid);
                            EventBus.getDefault().post(accountDetailResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountDetailResponse> call, Throwable t) {
                        postErrorEvent(t.getLocalizedMessage(), uuid);
                    }
                });
    }

    /**
     * Signs in with an external auth token wrapped in FacebookLoginRequest. Status 200 stores the
     * token and posts FacebookLoginSuccess, and status 400 posts FacebookLoginError with the
     * server message. Any other status becomes a sticky NetworkErrorEvent for uuid; for 2072 this
     * follows the session reset. Transport failures also post FacebookLoginError.
     */
    public static void facebookLogin(String authToken, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).facebookLogin(new FacebookLoginRequest(authToken), PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<FacebookLoginResponse>() {
                    @Override
                    public void onResponse(Call<FacebookLoginResponse> call, Response<FacebookLoginResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(new FacebookLoginSuccess(response.body()));
                        } else if (isResponseCode400(response.body())) {
                            EventBus.getDefault().post(new FacebookLoginError(response.body().getStatus().getMessage()));
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<FacebookLoginResponse> call, Throwable t) {
                        EventBus.getDefault().post(new FacebookLoginError(t.getMessage()));
                    }
                });
    }

    /**
     * Fetches profile data for a new user from the external auth token. Success is the HTTP 2xx
     * check: the token is stored and FacebookNewUserDataSuccess is posted. Non-2xx replies and
     * transport failures both post FacebookNewUserDataError, and no uuid is used.
     */
    public static void facebookNewUserData(String authToken) {
        NetworkApi.getInstance(applicationContext).facebookNewUserData(new FacebookNewUserDataRequest(authToken), PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<FacebookNewUserDataResponse>() {
                    @Override
                    public void onResponse(Call<FacebookNewUserDataResponse> call, Response<FacebookNewUserDataResponse> response) {
                        if (response.isSuccessful()) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(new FacebookNewUserDataSuccess(response.body()));
                        } else {
                            EventBus.getDefault().post(new FacebookNewUserDataError(response.body().getStatus().getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Call<FacebookNewUserDataResponse> call, Throwable t) {
                        EventBus.getDefault().post(new FacebookNewUserDataError(t.getMessage()));
                    }
                });
    }

    /**
     * The token is saved from successful replies; an HTTP error reply has no body.
     */
    public static void getFavouriteProducts() {
        // No uuid is involved. getShoppingCartItemCount starts this call after every successful
        // count reply, so FavouriteProductsSuccess can arrive without any screen asking for it.
        NetworkApi.getInstance(applicationContext).favouriteProducts(PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<FavouriteProductsResponse>() {
                    @Override
                    public void onResponse(Call<FavouriteProductsResponse> call, Response<FavouriteProductsResponse> response) {
                        if (response.isSuccessful()) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().post(new FavouriteProductsSuccess(response.body()));
                        } else {
                            EventBus.getDefault().post(new FavouriteProductsError(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<FavouriteProductsResponse> call, Throwable t) {
                        EventBus.getDefault().post(new FavouriteProductsError(t.getMessage()));
                    }
                });
    }

    /**
     * Loads one product by id. Success stores the token and posts ProductDetailResponse tagged
     * with uuid. Both failure kinds become a sticky NetworkErrorEvent; the transport case uses the
     * localized message.
     */
    public static void productDetail(String productId, final UUID uuid) {
        ProductDetailRequest request = new ProductDetailRequest();
        request.setProductId(productId);
        NetworkApi.getInstance(applicationContext).productDetail(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ProductDetailResponse>() {
                    @Override
                    public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            ProductDetailResponse productDetailResponse = response.body();
                            productDetailResponse.setUuid(uuid);
                            EventBus.getDefault().post(productDetailResponse);
                        } else {
                            postErrorEvent(response, uuid);

                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                        postErrorEvent(t.getLocalizedMessage(), uuid);
                    }
                });
    }

    /**
     * Loads the cart by sending an empty ShoppingCartRequest with the stored token. Success posts
     * a ShoppingCartResponse tagged with uuid. bulkUpdateShoppingCart posts the same type, so uuid
     * is what tells the two replies apart.
     */
    public static void getShoppingCart(final UUID uuid) {
        ShoppingCartRequest request = new ShoppingCartRequest();

        NetworkApi.getInstance(applicationContext).getShoppingCart(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ShoppingCartResponse>() {
                    @Override
                    public void onResponse(Call<ShoppingCartResponse> call, Response<ShoppingCartResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());

                            ShoppingCartResponse shoppingCartResponse = response.body();
                            shoppingCartResponse.setUuid(uuid);
                            EventBus.getDefault().post(shoppingCartResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShoppingCartResponse> call, Throwable t) {
                        EventBus.getDefault().post(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });

    }

    /**
     * Changes the password using a request built by the caller. The body code is compared with
     * SUCCESS directly, not through isResponseSuccessfull, so code 2072 here is an ordinary error
     * and does not reset the session. Every outcome is posted sticky: the ChangePasswordResponse
     * on success, or a NetworkErrorEvent with the server or exception message.
     */
    public static void changePassword(ChangePasswordRequest request, final UUID uuid) {

        NetworkApi.getInstance(applicationContext).changePassword(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        if (response.body().getStatus().getCode() != SUCCESS) {
                            EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, response.body().getStatus().getMessage()));
                        } else {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Tracks an order from a request built by the caller. Success stores the token and posts the
     * TrackOrderResponse, tagged with uuid, as a sticky event. A body-level failure goes through
     * postErrorEvent, and a transport failure posts a sticky NetworkErrorEvent.
     */
    public static void trackOrder(TrackOrderRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).trackOrder(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<TrackOrderResponse>() {
                    @Override
                    public void onResponse(Call<TrackOrderResponse> call, Response<TrackOrderResponse> response) {

                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            TrackOrderResponse trackOrderResponse = response.body();
                            trackOrderResponse.setUuid(uuid);
                            EventBus.getDefault().postSticky(trackOrderResponse);
                        } else {
                            postErrorEvent(response, uuid);

                        }
                    }

                    @Override
                    public void onFailure(Call<TrackOrderResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Lists cities that have stores for a product. NetworkApi receives token, size and productId
     * in that order, which differs from this method's own parameter order. Like changePassword, it
     * checks the body code directly, so 2072 does not reset the session. The reply and any error
     * are posted sticky, with no uuid on the success reply.
     */
    public static void getStoreCities(final UUID uuid, String size, String productId) {
        NetworkApi.getInstance(applicationContext).getStoreCities(PrefUtil.getAuthToken(applicationContext), size, productId)
                .enqueue(new Callback<StoreCitiesResponse>() {
                    @Override
                    public void onResponse(Call<StoreCitiesResponse> call, Response<StoreCitiesResponse> response) {
                        if (response.body().getStatus().getCode() != SUCCESS) {
                            EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, response.body().getStatus().getMessage()));
                        } else {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreCitiesResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Lists stores, passing the storeListRequest map to NetworkApi.getStore unchanged. It uses the
     * same direct status check and sticky posting as getStoreCities.
     */
    public static void getStore(Map<String, String> storeListRequest, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getStore(PrefUtil.getAuthToken(applicationContext), storeListRequest)
                .enqueue(new Callback<StoreListResponse>() {
                    @Override
                    public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                        if (response.body().getStatus().getCode() != SUCCESS) {
                            EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, response.body().getStatus().getMessage()));
                        } else {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreListResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Finds stores near a coordinate. Unlike getStore, it tags the StoreListResponse with uuid and
     * sends a body-level failure through postErrorEvent, so a missing server message falls back to
     * the generic text. getStore, findAtStore and this method all post StoreListResponse sticky,
     * and each sticky post replaces the previous one, so uuid marks which call a reply came from.
     */
    public static void getStoreByLoc(Double latitude, Double longitude, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getStoreByLoc(PrefUtil.getAuthToken(applicationContext), latitude, longitude)
                .enqueue(new Callback<StoreListResponse>() {
                    @Override
                    public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                        if (response.body().getStatus().getCode() != SUCCESS) {
                            postErrorEvent(response, uuid);
                        } else {
                            saveToken(response.body().getStatus().getToken());
                            StoreListResponse storeListResponse = response.body();
                            storeListResponse.setUuid(uuid);
                            EventBus.getDefault().postSticky(storeListResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreListResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Looks up stores for productId and size within cityId and countyId, sent as one
     * FindAtStoreRequest. It uses the same direct status check and sticky posting as getStore,
     * with no uuid on the success reply.
     */
    public static void findAtStore(String productId, String size, String cityId, String countyId, final UUID uuid) {
        FindAtStoreRequest request = new FindAtStoreRequest();
        request.setProductId(productId);
        request.setSize(size);
        request.setCityId(cityId);
        request.setCountyId(countyId);

        NetworkApi.getInstance(applicationContext).findAtStore(PrefUtil.getAuthToken(applicationContext), request)
                .enqueue(new Callback<StoreListResponse>() {
                    @Override
                    public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                        if (response.body().getStatus().getCode() != SUCCESS) {
                            EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, response.body().getStatus().getMessage()));
                        } else {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreListResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Loads one page of order history; page is passed through unchanged. Success posts the reply
     * tagged with uuid as a non-sticky event, while both failure paths post sticky errors.
     */
    public static void orderHistory(int page, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).orderHistory(page, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<OrderHistoryResponse>() {
                    @Override
                    public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            OrderHistoryResponse orderHistoryResponse = response.body();
                            orderHistoryResponse.setUuid(uuid);
                            EventBus.getDefault().post(orderHistoryResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Loads one order's details. The request is built from orderId and a fixed true. Success
     * stores the token and posts OrderDetailResponse tagged with uuid, and errors are posted
     * sticky.
     */
    public static void orderDetail(String orderId, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).orderDetail(new OrderDetailRequest(orderId, true)
                , getToken()).enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                if (isResponseSuccessfull(response)) {
                    saveToken(response.body().getStatus().getToken());
                    OrderDetailResponse orderDetailResponse = response.body();
                    orderDetailResponse.setUuid(uuid);
                    EventBus.getDefault().post(orderDetailResponse);
                } else {
                    postErrorEvent(response, uuid);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
            }
        });
    }

    /**
     * Loads the city list and posts the CitiesResponse sticky without a uuid, so a screen that
     * registers later receives the last list. Error events carry uuid.
     */
    public static void getCities(final UUID uuid) {
        NetworkApi.getInstance(applicationContext).cities(PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<CitiesResponse>() {
                    @Override
                    public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<CitiesResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Loads contact form subjects. Same pattern as getCities: a sticky success without uuid, and
     * errors for uuid.
     */
    public static void getContactSubjects(final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getContactSubjects(PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ContactSubjectsResponse>() {
                    @Override
                    public void onResponse(Call<ContactSubjectsResponse> call, Response<ContactSubjectsResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactSubjectsResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Loads contact types for the caller's BaseContactRequest, which is passed unchanged. Success
     * is posted sticky as ContactTypesResponse.
     */
    public static void getContactTypes(BaseContactRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getContactTypes(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ContactTypesResponse>() {
                    @Override
                    public void onResponse(Call<ContactTypesResponse> call, Response<ContactTypesResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactTypesResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Loads contact details for the same kind of request getContactTypes takes. The reply is
     * posted sticky as ContactDetailsResponse.
     */
    public static void getContactDetails(BaseContactRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).getContactDetails(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ContactDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ContactDetailsResponse> call, Response<ContactDetailsResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactDetailsResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Submits the contact form. The ContactFormResponse is posted sticky and carries no uuid, so a
     * form screen that registers later as a sticky subscriber also receives the last result unless
     * that event is removed.
     */
    public static void sendContactWithUsForm(ContactFormRequest request, final UUID uuid) {
        NetworkApi.getInstance(applicationContext).sendContactWithUsForm(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<ContactFormResponse>() {
                    @Override
                    public void onResponse(Call<ContactFormResponse> call, Response<ContactFormResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactFormResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Subscribes email to a reminder for productId in size. Success stores the token and posts the
     * reply, tagged with uuid, as a sticky event.
     */
    public static void subscribeSizeReminder(String productId, String size, String email, final UUID uuid) {
        NetworkApi.getInstance(applicationContext)
                .subscribeSizeReminder(new SubscribeSizeReminderRequest(productId, size, email), getToken())
                .enqueue(new Callback<SubscribeSizeReminderResponse>() {
                    @Override
                    public void onResponse(Call<SubscribeSizeReminderResponse> call, Response<SubscribeSizeReminderResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            SubscribeSizeReminderResponse subscribeSizeReminderResponse = response.body();
                            subscribeSizeReminderResponse.setUuid(uuid);
                            EventBus.getDefault().postSticky(subscribeSizeReminderResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscribeSizeReminderResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Loads saved addresses and posts the CustomerAddressResponse sticky. It does not write the
     * local copy kept through setCustomerAddressLocal, so callers that want it cached must store
     * it themselves.
     */
    public static void getCustomerAddresses(final UUID uuid) {
        NetworkApi.getInstance(applicationContext).customerAddresses(PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<CustomerAddressResponse>() {
                    @Override
                    public void onResponse(Call<CustomerAddressResponse> call, Response<CustomerAddressResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            EventBus.getDefault().postSticky(response.body());
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerAddressResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Sets the gift wrap flag and message. Success stores the token and posts the reply with uuid
     * as a non-sticky event; a transport failure is posted sticky.
     */
    public static void giftWrap(String giftwrapMessage, boolean isGiftwrap, final UUID uuid) {
        NetworkApi.getInstance(applicationContext)
                .giftWrap(new GiftWrapRequest(giftwrapMessage, isGiftwrap), getToken())
                .enqueue(new Callback<GiftWrapResponse>() {
                    @Override
                    public void onResponse(Call<GiftWrapResponse> call, Response<GiftWrapResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            GiftWrapResponse giftWrapResponse = response.body();
                            giftWrapResponse.setUuid(uuid);
                            EventBus.getDefault().post(giftWrapResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<GiftWrapResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Applies a coupon. Status 200 posts ApplyCouponResponse tagged with uuid and only then stores
     * the token, so a subscriber that reacts synchronously still sees the previous token. Status
     * 2053 is shown through SnackbarError instead of a NetworkErrorEvent. Other statuses and
     * transport failures take the sticky error path.
     */
    public static void applyCouponCode(String couponCode, final UUID uuid) {
        NetworkApi.getInstance(applicationContext)
                .applyCoupon(new CouponRequest(couponCode), getToken())
                .enqueue(new Callback<ApplyCouponResponse>() {
                    @Override
                    public void onResponse(Call<ApplyCouponResponse> call, Response<ApplyCouponResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            ApplyCouponResponse applyCouponResponse = response.body();
                            applyCouponResponse.setUuid(uuid);
                            EventBus.getDefault().post(applyCouponResponse);
                            saveToken(response.body().getStatus().getToken());
                        }else if (isResponseCode2053(response.body())) {
                            // Reads status.userMessage.message, a different field from the status
                            // message the other error paths use.
                            EventBus.getDefault().post(new SnackbarError(response.body().getStatus().getUserMessage().getMessage()));
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApplyCouponResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Removes a coupon by code. Success stores the token and then posts RemoveCouponResponse with
     * uuid. Unlike applyCouponCode, there is no special case for code 2053.
     */
    public static void removeCouponCode(String couponCode, final UUID uuid) {
        NetworkApi.getInstance(applicationContext)
                .removeCoupon(new CouponRequest(couponCode), getToken())
                .enqueue(new Callback<RemoveCouponResponse>() {
                    @Override
                    public void onResponse(Call<RemoveCouponResponse> call, Response<RemoveCouponResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            saveToken(response.body().getStatus().getToken());
                            RemoveCouponResponse removeCouponResponse = response.body();
                            removeCouponResponse.setUuid(uuid);
                            EventBus.getDefault().post(removeCouponResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<RemoveCouponResponse> call, Throwable t) {
                        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, t.getMessage()));
                    }
                });
    }

    /**
     * Null-safe check for status 400 in a reply body. A null body or status returns false instead
     * of throwing.
     */
    private static boolean isResponseCode400(BaseResponse response) {
        return response != null &&
                response.getStatus() != null &&
                response.getStatus().getCode() == 400;
    }

    /**
     * The same null-safe check for status 2053; applyCouponCode is its only caller.
     */
    private static boolean isResponseCode2053(BaseResponse response) {
        return response != null &&
                response.getStatus() != null &&
                response.getStatus().getCode() == 2053;
    }

    /**
     * Turns a failed reply into a sticky NetworkErrorEvent for uuid. The server's status message
     * is used when the body, status and message are all present. Otherwise, as for an HTTP error
     * with no parsed body, the string_extension_error_occured resource text is used. The body is
     * cast to BaseResponse, so a reply type that does not extend it would throw
     * ClassCastException.
     */
    private static void postErrorEvent(Response<?> response, UUID uuid) {
        //Empty response message control
        if (response != null && response.body() != null &&
                ((BaseResponse) response.body()).getStatus() != null &&
                ((BaseResponse) response.body()).getStatus().getMessage() != null) {

            EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid,
                    ((BaseResponse) response.body()).getStatus().getMessage()));
        } else {
            EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, applicationContext.getResources().getString(R.string.string_extension_error_occured)));
        }
    }

    /**
     * Posts the exception text exactly as given. Unlike the overload above, no fallback text is
     * applied, so a null message reaches the event as null.
     */
    private static void postErrorEvent(String throwableMessage, UUID uuid) {
        EventBus.getDefault().postSticky(new NetworkErrorEvent(uuid, throwableMessage));
    }

    /**
     * Decides success from the body's status code, returning true only for 200. For example, an
     * HTTP 200 reply whose body says 400 returns false, and a null response or body also returns
     * false. Code 2072 additionally clears the stored token and calls initialize(null) before
     * returning false, so the caller's error path still runs while a new session is requested
     * asynchronously.
     */
    private static boolean isResponseSuccessfull(Response<?> response) {

        if (response != null && response.body() != null &&
                ((BaseResponse) response.body()).getStatus() != null &&
                ((BaseResponse) response.body()).getStatus().getCode() == SUCCESS) {

            return true;
        }

        //AuthorizationTokenErrorCode
        if (response != null && response.body() != null &&
                ((BaseResponse) response.body()).getStatus() != null &&
                ((BaseResponse) response.body()).getStatus().getCode() == 2072) {

            // The token is cleared before initialize reads the stored token back. The null
            // argument means that if this restart fails with an HTTP error, LogOutFailedEvent is
            // posted.
            PrefUtil.setAuthToken(applicationContext, null);
            initialize(null);
        }
        return false;
    }

    /**
     * Returns the address reply last stored through setCustomerAddressLocal, read via PrefUtil
     * without any network call.
     */
    public static CustomerAddressResponse getCustomerAddressesLocal() {
        return PrefUtil.getCustomerAddressResponse(applicationContext);
    }

    /**
     * Stores the given address reply through PrefUtil for later reads by
     * getCustomerAddressesLocal.
     */
    public static void setCustomerAddressLocal(CustomerAddressResponse request) {
        PrefUtil.setCustomerAddressLocal(applicationContext, request);
    }

    /**
     * Asks for installment options for cardNumber. No token is stored from this reply.
     */
    public static void installments(String cardNumber, final UUID uuid) {
        NetworkApi.getInstance(applicationContext)
                .installments(new InstallmentsRequest(cardNumber), getToken())
                .enqueue(new Callback<InstallmentsResponse>() {
                    @Override
                    public void onResponse(Call<InstallmentsResponse> call, Response<InstallmentsResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            InstallmentsResponse installmentsResponse = response.body();
                            installmentsResponse.setUuid(uuid);
                            // The card number is copied onto the reply, so a subscriber can match
                            // the options to the number they were requested for.
                            installmentsResponse.setCCNumber(cardNumber);
                            EventBus.getDefault().post(installmentsResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<InstallmentsResponse> call, Throwable t) {
                        postErrorEvent(t.getLocalizedMessage(), uuid);
                    }
                });
    }

    /**
     * Updates several cart lines at once from items. Success posts the updated
     * ShoppingCartResponse with uuid, and no token is stored from the reply.
     */
    public static void bulkUpdateShoppingCart(List<BulkUpdateCartItem> items, final UUID uuid) {
        BulkUpdateCartRequest request = new BulkUpdateCartRequest();
        request.setItems(items);

        NetworkApi.getInstance(applicationContext).bulkUpdateShoppingCart(request, getToken())
                .enqueue(new Callback<ShoppingCartResponse>() {
                    @Override
                    public void onResponse(Call<ShoppingCartResponse> call, Response<ShoppingCartResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            ShoppingCartResponse shoppingCartResponse = response.body();
                            shoppingCartResponse.setUuid(uuid);
                            EventBus.getDefault().post(shoppingCartResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShoppingCartResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });

    }

    /**
     * Recalculates the order summary for a card number and installment count. Success posts
     * OrderSummarResponse tagged with uuid, and no token is stored.
     */
    public static void calculateCart(String cardNumber, int installment, final UUID uuid) {
        final CalculateCartRequest request = new CalculateCartRequest(cardNumber, installment);
        NetworkApi.getInstance(applicationContext)
                .calculateCart(request, getToken())
                .enqueue(new Callback<OrderSummarResponse>() {
                    @Override
                    public void onResponse(Call<OrderSummarResponse> call, Response<OrderSummarResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            OrderSummarResponse calculateCartResponse = response.body();
                            calculateCartResponse.setUuid(uuid);
                            EventBus.getDefault().post(calculateCartResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderSummarResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Fetches agreements for address. A new address is sent field by field, while an existing one
     * is sent only by its customer address id. address is read in both branches, so it must not be
     * null.
     */
    public static void getAgreements(boolean isNewAddress, final CustomerAddressListItem address, final UUID uuid) {
        AggreementsRequest request = new AggreementsRequest();
        if (isNewAddress) {
            request.setAddress(address.getAddress());
            request.setCityId(address.getCityId());
            request.setCountyId(address.getCountyId());
            request.setEmail(address.getEmail());
            request.setFirstName(address.getFirstName());
            request.setLastName(address.getLastName());
            request.setName(address.getName());
            // A leading 0 is prepended to the phone: for example, 5321234567 is sent as
            // 05321234567.
            request.setPhone("0".concat(address.getPhone()));
            request.setPostalCode(address.getPostalCode());

        } else {
            // Only the id is sent for an existing address; the other request fields stay unset.
            request.setCustomerAddressId(address.getCustomerAddressId());
        }
        NetworkApi.getInstance(applicationContext).agreements(request, PrefUtil.getAuthToken(applicationContext))
                .enqueue(new Callback<AggreementsResponse>() {
                    @Override
                    public void onResponse(Call<AggreementsResponse> call, Response<AggreementsResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            AggreementsResponse agreements = response.body();
                            agreements.setUuid(uuid);
                            EventBus.getDefault().post(agreements);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                    }

                    @Override
                    public void onFailure(Call<AggreementsResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Requests a token for orderId. Every failure, whether from the body status or the transport,
     * posts the sticky NetworkErrorEvent and also MasmasterpassDisabledEvent. No token is stored
     * from this reply.
     */
    public static void masterPassToken(String orderId, final UUID uuid) {
        MasterPassTokenRequest request = new MasterPassTokenRequest(orderId);
        NetworkApi.getInstance(applicationContext).masterPassToken(request, getToken())
                .enqueue(new Callback<MasterPassTokenResponse>() {
                    @Override
                    public void onResponse(Call<MasterPassTokenResponse> call, Response<MasterPassTokenResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            MasterPassTokenResponse masterPassTokenResponse = response.body();
                            masterPassTokenResponse.setUuid(uuid);
                            EventBus.getDefault().post(masterPassTokenResponse);
                        } else {
                            postErrorEvent(response, uuid);
                            // Posted non-sticky after the sticky error, so only subscribers
                            // registered at this moment receive it.
                            EventBus.getDefault().post(new MasmasterpassDisabledEvent());
                        }
                    }

                    @Override
                    public void onFailure(Call<MasterPassTokenResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                        EventBus.getDefault().post(new MasmasterpassDisabledEvent());
                    }
                });
    }

    /**
     * Adds quantity of productId in size to the cart. The caller's AfterAddToCartAction is
     * attached to the reply, so the subscriber gets it back together with the result. The token is
     * stored through the overload that tolerates a missing body.
     */
    public static void addToCart(String productId, int quantity, String size, final UUID uuid, final AfterAddToCartAction afterAddToCartAction) {
        final AddToCartRequest request = new AddToCartRequest(productId, quantity, size);
        NetworkApi.getInstance(applicationContext)
                .addToCart(request, getToken())
                .enqueue(new Callback<AddToCartResponse>() {
                    @Override
                    public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            AddToCartResponse addToCartResponse = response.body();
                            addToCartResponse.setUuid(uuid);
                            addToCartResponse.setAfterAddToCartAction(afterAddToCartAction);
                            EventBus.getDefault().post(addToCartResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                        // Runs after both branches, so the token is also stored from error
                        // replies that have a body.
                        DataManager.saveToken(response.body());
                    }

                    @Override
                    public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Requests a purchase token, with isRemember in the request. Success posts the reply tagged
     * with uuid; after either branch, the token is read from the body status and stored.
     */
    public static void getMasterpassPurchaseToken(final UUID uuid, boolean isRemember) {
        NetworkApi.getInstance(applicationContext)
                .getMasterpassPurchaseToken(new MasterPassPurchaseTokenRequest(isRemember), getToken())
                .enqueue(new Callback<MasterPassPurchaseTokenResponse>() {
                    @Override
                    public void onResponse(Call<MasterPassPurchaseTokenResponse> call, Response<MasterPassPurchaseTokenResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            MasterPassPurchaseTokenResponse masterPassPurchaseTokenResponse = response.body();
                            masterPassPurchaseTokenResponse.setUuid(uuid);
                            EventBus.getDefault().post(masterPassPurchaseTokenResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                        DataManager.saveToken(response.body().getStatus().getToken());
                    }

                    @Override
                    public void onFailure(Call<MasterPassPurchaseTokenResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Requests a token for listing cards. Same shape as getMasterpassPurchaseToken: a uuid-tagged
     * post on success, errors through postErrorEvent, and the token stored after either branch.
     */
    public static void getMasterpassCardListToken(final UUID uuid) {
        NetworkApi.getInstance(applicationContext)
                .getMasterpassCardsListToken(getToken())
                .enqueue(new Callback<MasterPassCardListTokenResponse>() {
                    @Override
                    public void onResponse(Call<MasterPassCardListTokenResponse> call, Response<MasterPassCardListTokenResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            MasterPassCardListTokenResponse masterPassPurchaseTokenResponse = response.body();
                            masterPassPurchaseTokenResponse.setUuid(uuid);
                            EventBus.getDefault().post(masterPassPurchaseTokenResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                        DataManager.saveToken(response.body().getStatus().getToken());
                    }

                    @Override
                    public void onFailure(Call<MasterPassCardListTokenResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Fetches information for the given card ids, wrapped in a MasterpassCardInfoRequest. The
     * reply is posted with uuid on success, and the token is stored after either branch.
     */
    public static void getMasterpassCardInfos(final UUID uuid, ArrayList<String> cardIds) {
        NetworkApi.getInstance(applicationContext)
                .getMasterpassCardInfos(new MasterpassCardInfoRequest(cardIds), getToken())
                .enqueue(new Callback<MasterpassCardInfoResponse>() {
                    @Override
                    public void onResponse(Call<MasterpassCardInfoResponse> call, Response<MasterpassCardInfoResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            MasterpassCardInfoResponse masterpassCardInfoResponse = response.body();
                            masterpassCardInfoResponse.setUuid(uuid);
                            EventBus.getDefault().post(masterpassCardInfoResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                        DataManager.saveToken(response.body().getStatus().getToken());
                    }

                    @Override
                    public void onFailure(Call<MasterpassCardInfoResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Uploads an image passed as a String, with a fixed true in the request. The caller's width
     * and height are copied onto the reply, so the subscriber gets the image dimensions back with
     * the result without keeping its own state. The token is stored through the overload that
     * tolerates a missing body.
     */
    public static void uploadImage(String image, final UUID uuid, final int imageWidth, final int imageHeight) {
        UploadImageRequest uploadImageRequest = new UploadImageRequest(image, true);
        NetworkApi.getInstance(applicationContext)
                .uploadImage(uploadImageRequest, getToken())
                .enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        if (isResponseSuccessfull(response)) {
                            UploadImageResponse uploadImageResponse = response.body();
                            uploadImageResponse.setUuid(uuid);
                            uploadImageResponse.setImageWidth(imageWidth);
                            uploadImageResponse.setImageHeight(imageHeight);
                            EventBus.getDefault().post(uploadImageResponse);
                        } else {
                            postErrorEvent(response, uuid);
                        }
                        DataManager.saveToken(response.body());
                    }

                    @Override
                    public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                        postErrorEvent(t.getMessage(), uuid);
                    }
                });
    }

    /**
     * Fetches the cart item count. authToken is passed as the first argument, and the stored token
     * is passed second as the cart cookie. On an HTTP 2xx reply it stores the new token, starts
     * getFavouriteProducts and posts LastBasketCountEvent with the count from the status.
     */
    public static void getShoppingCartItemCount(String authToken) {
        String shoppingCartCookie = getToken();
        NetworkApi.getInstance(applicationContext)
                .getShoppingCartItemCount(authToken, shoppingCartCookie)
                .enqueue(new Callback<ShoppingCartItemCountResponse>() {
                    @Override
                    public void onResponse(Call<ShoppingCartItemCountResponse> call, Response<ShoppingCartItemCountResponse> response) {
                        if (response.isSuccessful()) {
                            DataManager.saveToken(response.body().getStatus().getToken());
                            // Because the token was stored just above, the favourites request is
                            // sent with the refreshed token.
                            DataManager.getFavouriteProducts();
                            EventBus.getDefault().post(new LastBasketCountEvent(response.body().getStatus().getCartItemCount()));
                        }
                    }

                    // Transport failures are dropped, as are non-2xx replies above, so subscribers
                    // keep their last count and see no error.
                    @Override
                    public void onFailure(Call<ShoppingCartItemCountResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Implemented in the native library loaded by the static block. initialize is its only caller
     * and uses the value as the InitRequest client id.
     */
    private static native String getClientId();

    /**
     * Native method that supplies the client secret for the InitRequest built in initialize. Here
     * the value is passed only into that request.
     */
    private static native String getClientSecret();

    /**
     * Native method that supplies the grant type for the same InitRequest in initialize.
     */
    private static native String getGrantType();

}
