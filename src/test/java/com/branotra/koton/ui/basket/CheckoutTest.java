package com.branotra.koton.ui.basket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.core.WebViewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.ReferType;
import com.branotra.koton.model.ThreedsFormModel;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.InitCheckoutResponse;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.model.response.OrderHistoryResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.basket.buy.BuyActivity;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static com.branotra.koton.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout against the backend stand-in: the buy screen opened as the basket host opens it after
 * initCheckout (guest = the login screen's 1001 result), through to the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private TestBackend backend;
    private Context context;
    private BuyActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = new TestBackend(context);
        DataManager.init(context);
        DataManager.initialize(PrefUtil.getShoppingCartId(context));
        backend.awaitEvent(InitializationResponse.class);
    }

    @After
    public void tearDown() {
        BackendServer.setPaid(false);
        backend.stop();
    }

    @Test
    public void guestAddsAddressPaysAtDoorAndSeesOrderNumber() throws Exception {
        BuyFragment buy = openCheckout(false);
        AddOrEditAddressFragment form = openAddressForm(buy);
        form.getView().findViewById(R.id.tv_save_btn).performClick();
        assertEquals(context.getString(R.string.string_extension_enter_address_name), form.tilAddressName.getError().toString());
        fillAndSaveAddress(form);
        assertEquals("Home", buy.deliveryAddressListAdapter.getSelectedAddress().getName());

        payAtDoor(buy);
        TextView orderNumber = successScreen().getView().findViewById(R.id.tv_order_number);
        assertTrue(orderNumber.getText().toString().matches(".*\\d+"));
        UUID uuid = UUID.randomUUID();
        DataManager.getShoppingCart(uuid);
        await(() -> backend.last(ShoppingCartResponse.class) != null && backend.last(ShoppingCartResponse.class).getUuid() == uuid);
        assertTrue(backend.last(ShoppingCartResponse.class).getShoppingCart().getShoppingCartItemList().isEmpty());
    }

    @Test
    public void customerAddsAddressPaysAtDoorAndOrderIsInHistory() throws Exception {
        login();
        BuyFragment buy = openCheckout(true);
        fillAndSaveAddress(openAddressForm(buy));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> buy.deliveryAddressListAdapter.getCustomerAddresses().size() == 2);

        payAtDoor(buy);
        successScreen();
        DataManager.orderHistory(0, UUID.randomUUID());
        assertEquals(2, backend.awaitEvent(OrderHistoryResponse.class).getOrders().size());
    }

    @Test
    public void cardShowsInstallmentsForSixteenDigitsAndEndsInDecline() throws Exception {
        login();
        BuyFragment buy = toPayment(openCheckout(true));
        PaymentCreditCardFragment card = fillCard(buy);
        assertEquals(context.getColor(R.color.text_color_hint), buy.tabLayout.getTabTextColors().getDefaultColor());
        assertTrue(card.rvInstallments.getAdapter().getItemCount() > 1);

        activity.findViewById(R.id.tv_complete_payment).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ödeme onaylanmadı: kart reddedildi.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void paidThreeDsAnswerOpensWebViewAndItsResultEndsOnSuccess() throws Exception {
        login();
        BackendServer.setPaid(true);
        fillCard(toPayment(openCheckout(true))).cbUse3d.setChecked(true);
        activity.findViewById(R.id.tv_complete_payment).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ThreedsFormModel form = (ThreedsFormModel) request.getSerializableExtra(WebViewActivity.INTENT_KEY_3D_FORM);

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, request).setup().get();
        android.webkit.WebView webView = web.findViewById(R.id.webView);
        Matcher id = Pattern.compile("name=\"orderId\" value=\"(\\d+)\"").matcher(form.getForm());
        assertTrue(id.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, form.getMerchantCallbackUrl() + "?orderId=" + id.group(1));
        assertEquals(1002, shadowOf(web).getResultCode());
        shadowOf(activity).receiveResult(request, 1002, shadowOf(web).getResultIntent());
        TextView orderNumber = successScreen().getView().findViewById(R.id.tv_order_number);
        assertTrue(orderNumber.getText().toString().endsWith(id.group(1)));
    }

    @Test
    public void billingListPreselectsTheDefaultBillingAddress() {
        AddressListAdapter adapter = new AddressListAdapter(false);
        adapter.setCustomerAddresses(Arrays.asList(address("1"), address("2")), address("2"));
        assertEquals("2", adapter.getSelectedAddress().getCustomerAddressId());
    }

    private static CustomerAddressListItem address(String id) {
        CustomerAddressListItem item = new CustomerAddressListItem();
        item.setCustomerAddressId(id);
        return item;
    }

    private void login() {
        DataManager.login("test@example.com", "Test1234", UUID.randomUUID());
        backend.awaitEvent(LoginSuccess.class);
    }

    /** What BasketFragment.initCheckOut and BasketHostFragment do with a basket of one item. */
    private BuyFragment openCheckout(boolean loggedIn) throws Exception {
        DataManager.addToCart("1001-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        DataManager.getShoppingCart(UUID.randomUUID());
        ShoppingCartResponse cart = backend.awaitEvent(ShoppingCartResponse.class);
        InitCheckoutResponse init = NetworkApi.getInstance(context).initCheckout(DataManager.getToken()).execute().body();
        assertEquals(loggedIn ? ReferType.CHECKOUT : ReferType.CHECKOUTLOGIN, init.getRedirectTo());
        activity = Robolectric.buildActivity(BuyActivity.class,
                BuyActivity.newIntent(context, cart.getShoppingCart(), !loggedIn, init.isMasterpassEnabled())).setup().get();
        BuyFragment buy = (BuyFragment) top();
        await(() -> buy.rvDefaultAddress.getChildCount() > 0 && !buy.isProgressBarVisible());
        return buy;
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private AddOrEditAddressFragment openAddressForm(BuyFragment buy) {
        View addTile = buy.rvDefaultAddress.getChildAt(buy.rvDefaultAddress.getChildCount() - 1);
        addTile.findViewById(R.id.rl_add_address).performClick();
        await(() -> top() instanceof AddOrEditAddressFragment && ((AddOrEditAddressFragment) top()).cityItemList != null);
        return (AddOrEditAddressFragment) top();
    }

    private void fillAndSaveAddress(AddOrEditAddressFragment form) {
        form.etAddressName.setText("Home");
        form.etName.setText("Ada");
        form.etLastname.setText("Yilmaz");
        form.etEmail.setText("ada@example.com");
        form.etPhone.setText("5001112233");
        form.etAddressDescription.setText("Bagdat Caddesi No 1 Daire 2");
        form.etCity.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        await(() -> form.countiesItemList != null && !form.isProgressBarVisible());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        form.getView().findViewById(R.id.tv_save_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && !form.isProgressBarVisible() || top() instanceof BuyFragment);
    }

    /** Address step, then the delivery mode the stand-in preselects, up to the payment tabs. */
    private BuyFragment toPayment(BuyFragment buy) {
        buy.tv_address_continue.performClick();
        await(() -> buy.deliveryModesAdapter.getSelectedDeliveryMode() != null && !buy.isProgressBarVisible());
        buy.tv_delivery_continue.performClick();
        await(() -> buy.lastPaymentCode != null && !buy.isProgressBarVisible());
        return buy;
    }

    private void payAtDoor(BuyFragment buy) {
        toPayment(buy);
        buy.vpPaymentInfo.setCurrentItem(1);
        await(() -> "payatdoor".equals(buy.lastPaymentCode) && !buy.isProgressBarVisible());
        buy.cbAcceptTerms.setChecked(true);
        buy.tvCompletePayment.performClick();
    }

    private PaymentCreditCardFragment fillCard(BuyFragment buy) {
        PaymentCreditCardFragment card = (PaymentCreditCardFragment) buy.paymentInfoAdapter.getFragments().get(0);
        card.etCcNumber.setText("4111 1111 1111 1111");
        await(() -> card.llInstallments.getVisibility() == View.VISIBLE);
        card.etNameOnCc.setText("ADA YILMAZ");
        card.onDateSet(null, 2030, 0, 1);
        card.etCvv.setText("123");
        buy.cbAcceptTerms.setChecked(true);
        assertTrue(buy.tvCompletePayment.isEnabled());
        return card;
    }

    private CheckoutSuccessFragment successScreen() {
        await(() -> top() instanceof CheckoutSuccessFragment && top().getView() != null);
        return (CheckoutSuccessFragment) top();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
