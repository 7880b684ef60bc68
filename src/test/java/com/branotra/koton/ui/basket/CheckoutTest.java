/*
 * Runs checkout end to end in Robolectric. openCheckout starts from the launcher activity with one
 * item in the cart and goes through the basket's Buy and, for a guest, the login screen's result.
 * It then builds the BuyActivity that was started and returns its BuyFragment. Helpers move that
 * fragment through the address, delivery and payment steps, fill a card or pick pay at door, and
 * wait for the success screen. BackendServer.setPaid lets card payments go through when set, and
 * it is reset after each test along with the default EventBus.
 */
package com.branotra.koton.ui.basket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.core.MasterpassOTPActivity;
import com.branotra.koton.core.MasterpassWebViewActivity;
import com.branotra.koton.core.WebViewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.events.VerifyMasterpassSavedCardPurchaseWebview;
import com.branotra.koton.events.VerifyMasterpassSavedCardPurchaseOTP;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.MasterPassTokenModel;
import com.branotra.koton.model.PaymentMethodItem;
import com.branotra.koton.model.ThreedsFormModel;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.model.response.MasterPassTokenResponse;
import com.branotra.koton.model.response.OrderHistoryResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.basket.buy.BuyActivity;
import com.branotra.koton.ui.login.LoginSignupActivty;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import cardtek.masterpass.MasterPassServices;

import static com.branotra.koton.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout against the backend stand-in, from the app's start: basket tab, Buy, (guest) the login gate,
 * then the buy screen through to the order.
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
    }

    @After
    public void tearDown() throws Exception {
        // Paid is switched off again, so a test that set it does not carry it into the next.
        BackendServer.setPaid(false);
        backend.stop();
        // the screens of this test stay subscribed to the default bus: a fresh one for the next test
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // setAccessible is needed because the static field is private. Once it is null,
        // EventBus.getDefault() builds a new instance on its next call, dropping the old
        // subscribers.
        bus.set(null, null);
    }

    @Test
    public void guestAddsAddressPaysAtDoorAndSeesOrderNumber() throws Exception {
        BuyFragment buy = openCheckout(false);
        AddOrEditAddressFragment form = openAddressForm(buy);
        // Saving the empty form first checks validation: the address-name layout shows the
        // enter-address-name error.
        form.getView().findViewById(R.id.tv_save_btn).performClick();
        assertEquals(context.getString(R.string.string_extension_enter_address_name), form.tilAddressName.getError().toString());
        fillAndSaveAddress(form);
        // After the save, the new address is the selected delivery address.
        assertEquals("Home", buy.deliveryAddressListAdapter.getSelectedAddress().getName());

        payAtDoor(buy);
        TextView orderNumber = successScreen().getView().findViewById(R.id.tv_order_number);
        // The whole text must end in at least one digit; .* takes any label before the number.
        assertTrue(orderNumber.getText().toString().matches(".*\\d+"));
        UUID uuid = UUID.randomUUID();
        DataManager.getShoppingCart(uuid);
        // The wait compares with ==, so it passes only for the response carrying this very UUID
        // object, not for an earlier cart reply.
        await(() -> backend.last(ShoppingCartResponse.class) != null && backend.last(ShoppingCartResponse.class).getUuid() == uuid);
        // The cart is empty once the order has been placed.
        assertTrue(backend.last(ShoppingCartResponse.class).getShoppingCart().getShoppingCartItemList().isEmpty());
    }

    @Test
    public void customerAddsAddressPaysAtDoorAndOrderIsInHistory() throws Exception {
        BuyFragment buy = openCheckout(true);
        fillAndSaveAddress(openAddressForm(buy));
        // A logged-in save shows a dialog; button1 is the platform's positive button, clicked to
        // confirm.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> buy.deliveryAddressListAdapter.getCustomerAddresses().size() == 2);

        payAtDoor(buy);
        successScreen();
        DataManager.orderHistory(0, UUID.randomUUID());
        // The order history is fetched again after the order and must hold 2 orders.
        assertEquals(2, backend.awaitEvent(OrderHistoryResponse.class).getOrders().size());
    }

    @Test
    public void cardShowsInstallmentsForSixteenDigitsAndEndsInDecline() throws Exception {
        BuyFragment buy = toPayment(openCheckout(true));
        PaymentCreditCardFragment card = fillCard(buy);
        // The unselected tabs use the hint colour for their text.
        assertEquals(context.getColor(R.color.text_color_hint), buy.tabLayout.getTabTextColors().getDefaultColor());
        // A full 16-digit number brings more than one installment option.
        assertTrue(card.rvInstallments.getAdapter().getItemCount() > 1);

        activity.findViewById(R.id.tv_complete_payment).performClick();
        // With paid off, completing the payment ends in a dialog whose message is checked next.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ödeme onaylanmadı: kart reddedildi.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void guestCardOrderWithAFastDeliveryTimeEndsOnSuccess() throws Exception {
        // Set before the flow starts, so the card payment is accepted.
        BackendServer.setPaid(true);
        BuyFragment buy = openCheckout(false);
        fillAndSaveAddress(openAddressForm(buy));
        buy.tv_address_continue.performClick();
        // Two delivery modes must be listed, and the second one is chosen.
        await(() -> buy.rvDeliverModesListRoot.getChildCount() == 2 && !buy.isProgressBarVisible());
        View fast = buy.rvDeliverModesListRoot.getChildAt(1);
        fast.performClick();
        // Choosing it fills its options view with entries, and the second entry is clicked.
        ViewGroup times = fast.findViewById(R.id.options);
        await(() -> times.getChildCount() > 0);
        times.getChildAt(1).performClick();
        buy.tv_delivery_continue.performClick();
        await(() -> buy.lastPaymentCode != null && !buy.isProgressBarVisible());
        fillCard(buy);
        activity.findViewById(R.id.tv_complete_payment).performClick();
        successScreen();
    }

    @Test
    public void walletDeclineFallsBackToTheCardFormAndThreeDsEventOpensTheWalletWebView() throws Exception {
        // The customer logged in as the app does it: the session started again after the login.
        DataManager.login("test@example.com", "Test1234", UUID.randomUUID());
        backend.awaitEvent(LoginSuccess.class);
        // Events are cleared after the login reply, so the InitializationResponse awaited next is
        // the one from this initialize call.
        backend.events.clear();
        DataManager.initialize(PrefUtil.getShoppingCartId(context));
        backend.awaitEvent(InitializationResponse.class);
        BuyFragment buy = toPayment(openCheckout(true));
        // The first payment page is the card page.
        PaymentCreditCardFragment card = (PaymentCreditCardFragment) buy.paymentInfoAdapter.getFragments().get(0);
        // The wallet token reply must have arrived while the plain card form is shown and loading
        // is done.
        await(() -> backend.last(MasterPassTokenResponse.class) != null && card.ll_standard_card_form.isShown() && !buy.isProgressBarVisible());
        assertTrue(card.tilCcNumber.isShown());
        // A new token model is placed on the screen before the event is posted.
        buy.masterPassToken = new MasterPassTokenModel();
        EventBus.getDefault().post(new VerifyMasterpassSavedCardPurchaseWebview());
        // There is no looper idling between post and assertion, so the subscriber must run during
        // post on the main thread and start MasterpassWebViewActivity for a result.
        assertEquals(MasterpassWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void paidThreeDsAnswerOpensWebViewAndItsResultEndsOnSuccess() throws Exception {
        BackendServer.setPaid(true);
        // 3D Secure is switched on for this card payment.
        fillCard(toPayment(openCheckout(true))).cbUse3d.setChecked(true);
        activity.findViewById(R.id.tv_complete_payment).performClick();
        // peek leaves the launch in the queue while polling, and the next line takes it out with
        // its intent.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ThreedsFormModel form = (ThreedsFormModel) request.getSerializableExtra(WebViewActivity.INTENT_KEY_3D_FORM);

        // The web screen is built from the same request intent, so it gets the same 3D form.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, request).setup().get();
        android.webkit.WebView webView = web.findViewById(R.id.webView);
        // The order id is read from the digits in the value attribute of the form's orderId input.
        Matcher id = Pattern.compile("name=\"orderId\" value=\"(\\d+)\"").matcher(form.getForm());
        assertTrue(id.find());
        // A load of the merchant callback URL with that order id is handed to the WebViewClient.
        // The screen then finishes with result code 1002.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, form.getMerchantCallbackUrl() + "?orderId=" + id.group(1));
        assertEquals(1002, shadowOf(web).getResultCode());
        // The web screen's result is fed back to BuyActivity for the same request. It must reach
        // the success screen, whose order number ends with the id from the form.
        shadowOf(activity).receiveResult(request, 1002, shadowOf(web).getResultIntent());
        TextView orderNumber = successScreen().getView().findViewById(R.id.tv_order_number);
        assertTrue(orderNumber.getText().toString().endsWith(id.group(1)));
    }

    @Test
    public void savedCardOtpVerificationOpensTheOtpScreen() throws Exception {
        BuyFragment buy = openCheckout(false);
        // The guest flow only serves to put a BuyFragment on screen, and the token is set before
        // the OTP event is posted.
        buy.masterPassToken = new MasterPassTokenModel();
        EventBus.getDefault().post(new VerifyMasterpassSavedCardPurchaseOTP());
        // As with the web view event, the OTP screen is started during post, with no idling.
        assertEquals(MasterpassOTPActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void otpScreenRefusesAnEmptyCodeAndShowsTheWalletDecline() {
        // The screen is built on its own, outside the checkout flow, with "1" as
        // INTENT_KEY_REF_NO.
        MasterpassOTPActivity otp = Robolectric.buildActivity(MasterpassOTPActivity.class,
                new Intent(context, MasterpassOTPActivity.class).putExtra(MasterpassOTPActivity.INTENT_KEY_REF_NO, "1")).setup().get();
        // An empty code is refused with the warn_otp_empty error on its input layout.
        otp.findViewById(R.id.tv_ok).performClick();
        assertEquals(context.getString(R.string.warn_otp_empty), ((TextInputLayout) otp.findViewById(R.id.til_otp)).getError().toString());
        ((TextView) otp.findViewById(R.id.et_otp)).setText("123456");
        shadowOf(Looper.getMainLooper()).idle(); // the click binding takes a click a frame
        otp.findViewById(R.id.tv_ok).performClick();
        // The wallet's answer comes later, so the test waits for any dialog before reading its
        // message.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(MasterPassServices.DECLINED, message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void otpScreenLeftBeforeTheWalletAnswersShowsNoDialog() {
        MasterpassOTPActivity otp = Robolectric.buildActivity(MasterpassOTPActivity.class,
                new Intent(context, MasterpassOTPActivity.class).putExtra(MasterpassOTPActivity.INTENT_KEY_REF_NO, "1")).setup().get();
        ((TextView) otp.findViewById(R.id.et_otp)).setText("123456");
        shadowOf(Looper.getMainLooper()).idle();
        otp.findViewById(R.id.tv_ok).performClick();
        // Back is pressed before the looper runs, so the wallet's answer is only handled at the
        // idle after it.
        otp.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog may be shown for a screen that has been left.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void billingListPreselectsTheDefaultBillingAddress() {
        AddressListAdapter adapter = new AddressListAdapter(false);
        // The default billing address is passed as a separate object with id 2, and the selected
        // address must have id 2 rather than that of the first in the list.
        adapter.setCustomerAddresses(Arrays.asList(address("1"), address("2")), address("2"));
        assertEquals("2", adapter.getSelectedAddress().getCustomerAddressId());
    }

    @Test
    public void paymentPagesLeaveOutAMethodThatHasNoPage() {
        Gson gson = new Gson();
        // Of the two methods given, giftcard has no page. The assertions check that the count, the
        // first title and getPaymentMethods all leave it out.
        PaymentInfoAdapter adapter = new PaymentInfoAdapter(Arrays.asList(gson.fromJson("{code: 'giftcard', title: 'Hediye Çeki'}", PaymentMethodItem.class),
                gson.fromJson("{code: 'payatdoor', title: 'Kapıda Ödeme'}", PaymentMethodItem.class)),
                Robolectric.buildActivity(FragmentActivity.class).get().getSupportFragmentManager(), false);
        assertEquals(1, adapter.getCount());
        assertEquals("Kapıda Ödeme", adapter.getPageTitle(0));
        assertEquals("payatdoor", adapter.getPaymentMethods().get(0).getCode());
    }

    private static CustomerAddressListItem address(String id) {
        // Only the id is set, as the adapter test compares nothing else.
        CustomerAddressListItem item = new CustomerAddressListItem();
        item.setCustomerAddressId(id);
        return item;
    }

    /**
     * From the app's start: the basket tab with one item, Buy, then (guest) the login screen's
     * "continue without registering" result 1001, as a user goes; the buy screen it opens.
     */
    private BuyFragment openCheckout(boolean loggedIn) throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Logged in before the start, so that no reply to the start's guest requests brings the guest token back.
        if (loggedIn) {
            // The login reply is awaited before the launcher activity is built below.
            DataManager.login("test@example.com", "Test1234", UUID.randomUUID());
            backend.awaitEvent(LoginSuccess.class);
        }
        // The launcher activity class is loaded by name from the manifest and run through setup().
        Activity main = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // One item, variant 1001-01_S in size S, is put in the cart after the app has started.
        DataManager.addToCart("1001-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        main.findViewById(R.id.rl_cart).performClick();
        View buy = main.findViewById(R.id.buy);
        // The test waits until the Buy button is shown before clicking it.
        await(buy::isShown);
        buy.performClick();
        ShadowActivity shadow = shadowOf(main);
        // Both the login screen and BuyActivity are started for a result; peek polls without
        // taking the launch out of the queue.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent next = shadow.getNextStartedActivityForResult().intent;
        if (!loggedIn) {
            assertEquals(LoginSignupActivty.class.getName(), next.getComponent().getClassName());
            // For a guest the login screen is answered with result 1001. The next launch for a
            // result is then read at once, with no wait, and must be BuyActivity.
            shadow.receiveResult(next, 1001, null);
            next = shadow.getNextStartedActivityForResult().intent;
        }
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        // BuyActivity is built from the intent the app produced, so it gets the extras the basket
        // passed.
        activity = Robolectric.buildActivity(BuyActivity.class, next).setup().get();
        BuyFragment buyFragment = (BuyFragment) top();
        // Returns once the address list has at least one tile and the progress bar is gone.
        await(() -> buyFragment.rvDefaultAddress.getChildCount() > 0 && !buyFragment.isProgressBarVisible());
        return buyFragment;
    }

    private Fragment top() {
        // The top fragment is whatever fragment_container holds, and the helpers poll it to see
        // screen changes.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private AddOrEditAddressFragment openAddressForm(BuyFragment buy) {
        // The add-address tile is the last child of the address list.
        View addTile = buy.rvDefaultAddress.getChildAt(buy.rvDefaultAddress.getChildCount() - 1);
        addTile.findViewById(R.id.rl_add_address).performClick();
        // Waits until the form is on top and its city list has loaded, before the city picker is
        // used.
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
        // The first city in the dialog is picked. The next dialog is only used once
        // countiesItemList is set and loading has finished.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        await(() -> form.countiesItemList != null && !form.isProgressBarVisible());
        // The first county is picked from the newest dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        form.getView().findViewById(R.id.tv_save_btn).performClick();
        // && binds tighter than ||, so this waits either for a dialog with loading finished or for
        // the buy screen to be back on top.
        await(() -> ShadowDialog.getLatestDialog() != null && !form.isProgressBarVisible() || top() instanceof BuyFragment);
    }

    /** Address step, then the delivery mode the stand-in preselects, up to the payment tabs. */
    private BuyFragment toPayment(BuyFragment buy) {
        buy.tv_address_continue.performClick();
        // A delivery mode must be selected before continuing to payment.
        await(() -> buy.deliveryModesAdapter.getSelectedDeliveryMode() != null && !buy.isProgressBarVisible());
        buy.tv_delivery_continue.performClick();
        // lastPaymentCode being set marks the payment tabs as loaded.
        await(() -> buy.lastPaymentCode != null && !buy.isProgressBarVisible());
        return buy;
    }

    private void payAtDoor(BuyFragment buy) {
        toPayment(buy);
        // The second payment page is pay at door, and lastPaymentCode is expected to change to
        // payatdoor.
        buy.vpPaymentInfo.setCurrentItem(1);
        await(() -> "payatdoor".equals(buy.lastPaymentCode) && !buy.isProgressBarVisible());
        // Terms are accepted before the payment is completed.
        buy.cbAcceptTerms.setChecked(true);
        buy.tvCompletePayment.performClick();
    }

    private PaymentCreditCardFragment fillCard(BuyFragment buy) {
        PaymentCreditCardFragment card = (PaymentCreditCardFragment) buy.paymentInfoAdapter.getFragments().get(0);
        // The number is typed with spaces, and the installment section must become visible.
        card.etCcNumber.setText("4111 1111 1111 1111");
        await(() -> card.llInstallments.getVisibility() == View.VISIBLE);
        card.etNameOnCc.setText("ADA YILMAZ");
        // The expiry is given through the date callback directly, with a null picker.
        card.onDateSet(null, 2030, 0, 1);
        card.etCvv.setText("123");
        buy.cbAcceptTerms.setChecked(true);
        // The complete-payment button must be enabled once the card fields and the terms are
        // filled.
        assertTrue(buy.tvCompletePayment.isEnabled());
        return card;
    }

    private CheckoutSuccessFragment successScreen() {
        // Waits for both the fragment and its view, since callers read views from it right away.
        await(() -> top() instanceof CheckoutSuccessFragment && top().getView() != null);
        return (CheckoutSuccessFragment) top();
    }

    private static String message(Dialog dialog) {
        // Reads the dialog's platform android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
