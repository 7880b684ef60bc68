package com.branotra.koton.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.utils.CustomerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginSignupTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestBackend.await(() -> true);
        backend.stop();
    }

    @Test
    public void loginRefusesWrongPasswordThenLogsIn() {
        LoginSignupActivty activity = Robolectric.buildActivity(LoginSignupActivty.class).setup().get();
        View page = page(activity, LoginFragment.class);
        type(page, R.id.login_email_edit_text, "test@example.com");
        type(page, R.id.login_password_edit_text, "wrong");
        assertEquals("E-posta adresi veya şifre hatalı.", message(dialogAfterClick(page, R.id.login_button)));

        type(page, R.id.login_password_edit_text, "Test1234");
        click(page, R.id.login_button);
        TestBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Deniz", CustomerUtils.getCustomer().getFirstName());
    }

    @Test
    public void signupRefusesInvalidAndTakenEmailThenRegisters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSignupActivty.class).putExtra(LoginSignupActivty.INTENT_KEY_IS_SIGNUP, true);
        LoginSignupActivty activity = Robolectric.buildActivity(LoginSignupActivty.class, intent).setup().get();
        View page = page(activity, SignupFragment.class);
        type(page, R.id.signup_name_edit_text, "Ali");
        type(page, R.id.signup_lastname_edit_text, "Kaya");
        type(page, R.id.signup_password_edit_text, "Secret12");
        ((CheckBox) page.findViewById(R.id.user_agreement_check_box)).setChecked(true);

        type(page, R.id.signup_email_edit_text, "ali.example.com");
        click(page, R.id.signup_button);
        assertEquals(activity.getString(R.string.string_extension_enter_valid_email), ((TextInputLayout) page.findViewById(R.id.email_text_input_layout)).getError().toString());

        type(page, R.id.signup_email_edit_text, "test@example.com");
        assertEquals("Bu e-posta adresi ile kayıtlı bir üye var.", message(dialogAfterClick(page, R.id.signup_button)));

        type(page, R.id.signup_email_edit_text, "ali@example.com");
        AlertDialog done = (AlertDialog) dialogAfterClick(page, R.id.signup_button);
        assertEquals(activity.getString(R.string.register_success_message), message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Ali", CustomerUtils.getCustomer().getFirstName());
        assertTrue(CustomerUtils.isLoggedIn());
    }

    @Test
    public void forgotPasswordRefusesEmptyFieldAndSendsTheEmail() {
        LoginSignupActivty login = Robolectric.buildActivity(LoginSignupActivty.class).setup().get();
        page(login, LoginFragment.class).findViewById(R.id.forgot_password_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        View root = activity.findViewById(android.R.id.content);

        click(root, R.id.send_button);
        assertEquals(activity.getString(R.string.string_extension_enter_not_empty_email), ((TextInputLayout) root.findViewById(R.id.email_text_input_layout)).getError().toString());

        type(root, R.id.email_edit_text, "nobody@example.com");
        assertEquals("Bu e-posta adresi ile kayıtlı üye bulunamadı.", message(dialogAfterClick(root, R.id.send_button)));
        type(root, R.id.email_edit_text, "test@example.com");
        assertEquals(activity.getString(R.string.forgot_password_success_message), message(dialogAfterClick(root, R.id.send_button)));
    }

    @Test
    public void continueWithoutLoginReturnsTheGuestResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSignupActivty.class).putExtra(LoginSignupActivty.INTENT_KEY_FROM_BASKET, true);
        LoginSignupActivty activity = Robolectric.buildActivity(LoginSignupActivty.class, intent).setup().get();
        page(activity, LoginFragment.class).findViewById(R.id.continue_without_login_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LoginSignupActivty.RESULT_CODE_GO_TO_CHECKOUT_AS_GUEST, shadowOf(activity).getResultCode());
    }

    @Test
    public void facebookNewUserDataPrefillsTheSignupForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSignupActivty.class).putExtra(LoginSignupActivty.INTENT_KEY_IS_SIGNUP, true);
        LoginSignupActivty activity = Robolectric.buildActivity(LoginSignupActivty.class, intent).setup().get();
        View page = page(activity, SignupFragment.class);
        DataManager.facebookNewUserData("fb-test-token");
        TestBackend.await(() -> "ayse@example.com".equals(((TextView) page.findViewById(R.id.signup_email_edit_text)).getText().toString()));
        assertEquals("Ayşe", ((TextView) page.findViewById(R.id.signup_name_edit_text)).getText().toString());
    }

    @Test
    public void facebookLoginOfAnUnknownAccountShowsTheMessage() {
        LoginSignupActivty activity = Robolectric.buildActivity(LoginSignupActivty.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        DataManager.facebookLogin("fb-test-token", activity.getUuid());
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("Bu Facebook hesabı ile kayıtlı üye bulunamadı.", message(ShadowDialog.getLatestDialog()));
    }

    static View page(LoginSignupActivty activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Clicks and lets the click's debounce end, so the next click counts. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestBackend.await(() -> true);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static Dialog dialogAfterClick(View root, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(root, id);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
