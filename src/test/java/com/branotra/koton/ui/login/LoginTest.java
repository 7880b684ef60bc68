/*
 * Runs the login, sign-up, logout, forgot-password and Facebook flows of a MainActivity built in
 * setUp, against a new TestBackend for each test. open taps the account tab and one of its rows,
 * then builds LoginSignupActivty from the intent MainActivity started for a result and keeps it in
 * the login field. page, continueWithFacebook and several tests read that field, so open, or the
 * checkout test's own build, has to run before them. Every tap goes through click, which idles the
 * looper after the tap. Dialogs are caught by comparing ShadowDialog's latest dialog before and
 * after a tap.
 */
package com.branotra.koton.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.ui.basket.buy.BuyActivity;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.PrefUtil;
import com.facebook.FacebookActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login and sign-up flows from the launcher: the account tab's rows and the basket's checkout gate.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private TestBackend backend;
    private MainActivity main;
    /**
     * The activity's content root, under which the tests find the account tab's rows, the name and
     * the cart badge.
     */
    private View screen;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend(RuntimeEnvironment.getApplication());
        // Built without the launcher intent, unlike the other test classes; each test opens the
        // tab it needs itself.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = main.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        // Lets pending main-looper work finish before the backend stops, so no late reply reaches
        // a stopped backend.
        TestBackend.await(() -> true);
        backend.stop();
    }

    @Test
    public void signupRefusesInvalidAndTakenEmailThenShowsTheNameOnTheAccountTab() {
        // Filling the name, surname and password and ticking the agreement first leaves the email
        // as the only field each attempt below changes.
        View page = open(R.id.ll_reg_head, SignupFragment.class);
        type(page, R.id.signup_name_edit_text, "Ali");
        type(page, R.id.signup_lastname_edit_text, "Kaya");
        type(page, R.id.signup_password_edit_text, "Secret12");
        ((CheckBox) page.findViewById(R.id.user_agreement_check_box)).setChecked(true);

        type(page, R.id.signup_email_edit_text, "ali.example.com");
        // A malformed email is refused on the client: the error is set on the input layout and no
        // dialog is needed.
        click(page, R.id.signup_button);
        assertEquals(main.getString(R.string.string_extension_enter_valid_email), ((TextInputLayout) page.findViewById(R.id.email_text_input_layout)).getError().toString());

        type(page, R.id.signup_email_edit_text, "test@example.com");
        // A taken email passes the client check and is refused by the server, whose message comes
        // back in a dialog.
        assertEquals("Bu e-posta adresi ile kayıtlı bir üye var.", message(dialogAfterClick(page, R.id.signup_button)));

        type(page, R.id.signup_email_edit_text, "ali@example.com");
        AlertDialog done = (AlertDialog) dialogAfterClick(page, R.id.signup_button);
        assertEquals(main.getString(R.string.register_success_message), message(done));
        // Confirming the success dialog returns to the account tab, which then shows the new full
        // name.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "Ali Kaya".equals(text(screen, R.id.tv_full_name)));
    }

    @Test
    public void loginRefusesWrongPasswordThenShowsTheNameOnTheAccountTab() {
        View page = open(R.id.tv_acc_login, LoginFragment.class);
        type(page, R.id.login_email_edit_text, "test@example.com");
        type(page, R.id.login_password_edit_text, "wrong");
        // The server's refusal appears as a dialog message, and the login page stays open for a
        // second try.
        assertEquals("E-posta adresi veya şifre hatalı.", message(dialogAfterClick(page, R.id.login_button)));

        type(page, R.id.login_password_edit_text, "Test1234");
        click(page, R.id.login_button);
        TestBackend.await(() -> "Deniz Yılmaz".equals(text(screen, R.id.tv_full_name)));
    }

    @Test
    public void logoutReturnsToTheGuestViewAndTheBadgeResets() {
        // Adds an item as a guest first, so the badge has a non-zero count for the logout to
        // reset.
        DataManager.addToCart("1003-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        // The badge is only read after the cart tab opens, when it is expected to show "1".
        click(screen, R.id.rl_cart);
        TestBackend.await(() -> "1".equals(text(screen, R.id.tv_cart_count_badge)));
        logIn();
        click(screen, R.id.ll_logout);
        // After logout the login and register row returns and the badge count becomes "0" but
        // stays invisible.
        TestBackend.await(() -> screen.findViewById(R.id.ll_login_register).getVisibility() == View.VISIBLE && "0".equals(text(screen, R.id.tv_cart_count_badge)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_logout).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_cart_count_badge).getVisibility());
        assertFalse(CustomerUtils.isLoggedIn());
    }

    @Test
    public void logoutTheServerRefusesRestoresTheTokenAndHidesTheSpinner() throws Exception {
        logIn();
        // Kept so the test can check that a failed logout leaves the stored token as it was.
        String token = PrefUtil.getAuthToken(main);
        // Port 0 lets the system choose a free port, which is then read back to build the base
        // URL.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            // Answers every path with 503 and no body, so the logout request fails.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // commit writes the base URL synchronously, so the logout click below already goes to the
        // failing server.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(NetworkApi.BASE_URL_KEY, "http://127.0.0.1:" + down.getAddress().getPort() + "/").commit();
        ViewGroup content = (ViewGroup) screen;
        // The test takes the last child of the content view to be the progress spinner shown
        // during the logout request.
        View spinner = content.getChildAt(content.getChildCount() - 1);
        click(screen, R.id.ll_logout);
        TestBackend.await(() -> spinner.getVisibility() == View.GONE);
        assertEquals(token, PrefUtil.getAuthToken(main));
        down.stop(0);
    }

    @Test
    public void forgotPasswordRefusesEmptyFieldAndSendsTheEmail() {
        click(open(R.id.tv_acc_login, LoginFragment.class), R.id.forgot_password_button);
        // Reads the login field set by open; ForgotPasswordActivity is built from the intent the
        // forgot-password button started.
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        View root = activity.findViewById(android.R.id.content);

        // An empty field is refused on the client, before any request is sent.
        click(root, R.id.send_button);
        assertEquals(main.getString(R.string.string_extension_enter_not_empty_email), ((TextInputLayout) root.findViewById(R.id.email_text_input_layout)).getError().toString());
        type(root, R.id.email_edit_text, "nobody@example.com");
        // An unknown address reaches the server and its refusal comes back as a dialog; a known
        // one then gets the success dialog.
        assertEquals("Bu e-posta adresi ile kayıtlı üye bulunamadı.", message(dialogAfterClick(root, R.id.send_button)));
        type(root, R.id.email_edit_text, "test@example.com");
        assertEquals(main.getString(R.string.forgot_password_success_message), message(dialogAfterClick(root, R.id.send_button)));
    }

    @Test
    public void continueAsGuestFromTheCheckoutGateGoesOnToCheckout() {
        DataManager.addToCart("1003-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        click(screen, R.id.rl_cart);
        TestBackend.await(() -> "1".equals(text(screen, R.id.tv_cart_count_badge)));
        // As a guest, the buy button opens LoginSignupActivty for a result rather than going
        // straight to checkout.
        click(screen, R.id.buy);
        // Waits for the gate's start, so the for-result intent is there to take on the next line.
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        // Stored in login so page can find the LoginFragment of this gate.
        login = Robolectric.buildActivity(LoginSignupActivty.class, gate.intent).setup().get();
        click(page(LoginFragment.class), R.id.continue_without_login_button);
        // Hands the gate's result code back to MainActivity, which should then start BuyActivity.
        shadowOf(main).receiveResult(gate.intent, shadowOf(login).getResultCode(), null);
        assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookNewUserDataPrefillsTheSignupForm() {
        View page = open(R.id.ll_reg_head, SignupFragment.class);
        // Asks the server for new-user data for the token; the signup form shown by open is filled
        // from the reply.
        DataManager.facebookNewUserData("fb-test-token");
        TestBackend.await(() -> "ayse@example.com".equals(text(page, R.id.signup_email_edit_text)));
        assertEquals("Ayşe", text(page, R.id.signup_name_edit_text));
    }

    @Test
    public void facebookLoginOfAnUnknownAccountShowsTheMessage() {
        open(R.id.tv_acc_login, LoginFragment.class);
        Dialog before = ShadowDialog.getLatestDialog();
        // Passes the login screen's uuid, which open built, so the reply is handled by that
        // screen.
        DataManager.facebookLogin("fb-test-token", login.getUuid());
        // Waits for a dialog other than any shown before the call.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("Bu Facebook hesabı ile kayıtlı üye bulunamadı.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void facebookOnTheLoginPageLogsInTheAccountOfTheFacebookEmail() {
        // The login page and the signup page each get a test, since each has its own Facebook
        // button.
        continueWithFacebook(open(R.id.tv_acc_login, LoginFragment.class), "fb-deniz-token");
        TestBackend.await(() -> "Deniz Yılmaz".equals(text(screen, R.id.tv_full_name)));
    }

    @Test
    public void facebookOnTheSignupPageLogsInTheAccountOfTheFacebookEmail() {
        continueWithFacebook(open(R.id.ll_reg_head, SignupFragment.class), "fb-deniz-token");
        TestBackend.await(() -> "Deniz Yılmaz".equals(text(screen, R.id.tv_full_name)));
    }

    /**
     * Set by open and by the checkout test; null until one of them runs.
     */
    private LoginSignupActivty login;

    private void logIn() {
        View page = open(R.id.tv_acc_login, LoginFragment.class);
        type(page, R.id.login_email_edit_text, "test@example.com");
        type(page, R.id.login_password_edit_text, "Test1234");
        click(page, R.id.login_button);
        // The logout row turning visible marks the end of the login.
        TestBackend.await(() -> screen.findViewById(R.id.ll_logout).getVisibility() == View.VISIBLE);
    }

    /**
     * Taps "Continue with Facebook", runs the FacebookActivity it starts and answers that activity's
     * login request as the Facebook app does once the user allows the app, then hands
     * FacebookActivity's result back to the login screen.
     */
    private void continueWithFacebook(View page, String token) {
        click(page, R.id.rl_fb_login);
        // The Facebook button starts FacebookActivity for a result from the login screen.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The controller is built without setup so the calling activity can be set before onCreate
        // runs.
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        shadowOf(controller.get()).setCallingActivity(login.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        // signed_request is "signature." followed by a Base64 payload holding a user id in JSON,
        // so the SDK can read that id from the payload part.
        String user = Base64.encodeToString("{\"user_id\":\"1001\"}".getBytes(), Base64.NO_WRAP);
        // Answers the request FacebookActivity started with RESULT_OK and the token extras, as if
        // the user allowed the app.
        shadowOf(facebook).receiveResult(shadowOf(facebook).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", token).putExtra("expires_in", "5183999").putExtra("granted_scopes", "email")
                .putExtra("signed_request", "signature." + user));
        // FacebookActivity finishes once it has the answer; its result code and intent are then
        // passed to the login screen.
        assertTrue(facebook.isFinishing());
        shadowOf(login).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    /**
     * Taps the account tab's row, plays the login screen it starts and returns that page's view.
     */
    private View open(int row, Class<? extends Fragment> type) {
        click(screen, R.id.rl_profile);
        // The row decides which page LoginSignupActivty opens, and the test expects the fragment
        // of the type passed.
        click(screen, row);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        login = Robolectric.buildActivity(LoginSignupActivty.class, next.intent).setup().get();
        return page(type);
    }

    private View page(Class<? extends Fragment> type) {
        // Searches only the top-level fragments of the login screen, and throws AssertionError
        // with the type's name when none matches.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Clicks and lets the click's debounce end, so the next click counts. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles the looper after every tap, so the tap's debounce is over before the next tap.
        TestBackend.await(() -> true);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialogAfterClick(View root, int id) {
        // Compared by identity, so the wait ends on any new dialog, even one with the same text as
        // the last.
        Dialog before = ShadowDialog.getLatestDialog();
        click(root, id);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Reads the standard message view of the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
