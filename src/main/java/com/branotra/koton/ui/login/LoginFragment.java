/*
 * Logs a customer in and ends the host activity with a result code. RESULT_OK follows either
 * login, and the guest-checkout code follows continuing without login. Email login goes through
 * DataManager.login. Facebook login runs through LoginManager, and its result returns via
 * onActivityResult into callbackManager and then to DataManager.facebookLogin. Both answers arrive
 * as events on the main thread, where CustomerUtils.handleLogin stores the customer before the
 * activity finishes. Forgot-password and sign-up taps go to the host through
 * LoginFragmentCallbackListener.
 */
package com.branotra.koton.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.BaseErrorEvent;
import com.branotra.koton.events.FacebookLoginError;
import com.branotra.koton.events.FacebookLoginSuccess;
import com.branotra.koton.events.LoginError;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.ValidationUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login page of LoginSignupActivty: email and password, Facebook, and "continue without login"
 * when opened from the basket. Results arrive as EventBus events while the fragment is started.
 */
public class LoginFragment extends BaseFragment {

    /**
     * These fields are bound by the time onViewCreated's super call returns, since
     * continue_without_login_button is read right after it.
     */
    @BindView(R.id.login_email_edit_text)
    EditText loginEmailEditText;
    @BindView(R.id.login_password_edit_text)
    EditText loginPassEditText;
    @BindView(R.id.password_text_input_layout)
    TextInputLayout passwordTextInputLayout;
    @BindView(R.id.email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.iv_show_password)
    ImageView ivShowPassword;
    @BindView(R.id.continue_without_login_button)
    TextView continue_without_login_button;

    /**
     * Created anew in each onViewCreated and registered with the shared LoginManager.
     * onActivityResult feeds it, so it must exist before the Facebook login returns.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the host activity when that activity implements the interface, and null otherwise;
     * onDetach clears it.
     */
    LoginFragmentCallbackListener loginFragmentCallbackListener;

    public interface LoginFragmentCallbackListener {
        void onForgotPasswordClick();

        void onSignUpClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes only while started, so login answers posted while the fragment is stopped do
        // not reach it unless they are sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginFragmentCallbackListener) {
            loginFragmentCallbackListener = (LoginFragmentCallbackListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginFragmentCallbackListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guest checkout is offered only when a LoginSignupActivty was opened from the basket; any
        // other host hides the button.
        if (getActivity() instanceof LoginSignupActivty && ((LoginSignupActivty) getActivity()).isFromBasket()) {
            continue_without_login_button.setVisibility(View.VISIBLE);
        } else {
            continue_without_login_button.setVisibility(View.GONE);
        }

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Exchanges the Facebook access token for a session through DataManager. The
                // progress bar stays up until the answer event lowers it.
                DataManager.facebookLogin(loginResult.getAccessToken().getToken(), getUuid());
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook dialog only lowers the progress bar that onFBLoginClick
                // raised.
                getBaseActivty().hideProgressBar();
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook SDK errors go through the same handler as server login errors, so both
                // show the same alert.
                onLoginError(new FacebookLoginError(error.getMessage()));
            }
        });
    }

    @OnClick({R.id.forgot_password_button, R.id.login_button, R.id.signup_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgot_password_button:
                loginFragmentCallbackListener.onForgotPasswordClick();
                break;
            case R.id.signup_button:
                loginFragmentCallbackListener.onSignUpClick();
                break;
            case R.id.login_button:
                // Sends the request only when the form is valid, with both the email and the
                // password trimmed.
                if (validateLoginForm()) {
                    getBaseActivty().showProgressBar();
                    DataManager.login(loginEmailEditText.getText().toString().trim(),
                            loginPassEditText.getText().toString().trim(), getUuid());
                }
                break;
            default:
                break;
        }
    }

    private boolean validateLoginForm() {
        String email = loginEmailEditText.getText().toString().trim();
        // Checks run in this order: email empty, email format, password empty. Checking stops at
        // the first failure, so only one error shows at a time, and each field that passes has its
        // old error cleared.
        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_not_empty_email));
            return false;
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_valid_email));
            return false;
        }
        emailTextInputLayout.setError(null);
        // The password is trimmed as well: '  abc ' is sent as 'abc', and '   ' counts as empty.
        if (TextUtils.isEmpty(loginPassEditText.getText().toString().trim())) {
            AlertUtils.setErrorWithFocus(passwordTextInputLayout, getString(R.string.string_extension_enter_not_empty_password));
            return false;
        }
        passwordTextInputLayout.setError(null);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccess loginSuccess) {
        getBaseActivty().hideProgressBar();
        // Stores the customer and user data before the result is set and the activity finishes.
        CustomerUtils.handleLogin(getContext(), loginSuccess.getLoginResponse().getCustomer(), loginSuccess.getLoginResponse().getUserData());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacebookLoginSuccess(FacebookLoginSuccess facebookLoginSuccess) {
        getBaseActivty().hideProgressBar();
        CustomerUtils.handleLogin(getContext(), facebookLoginSuccess.getFacebookLoginResponse().getCustomer(), facebookLoginSuccess.getFacebookLoginResponse().getUserData());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Transport failures of the email login and every Facebook login failure; a refused email login
     * comes as this fragment's NetworkErrorEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginError(BaseErrorEvent error) {
        // A BaseErrorEvent subscriber receives every subtype, so errors other than these two are
        // ignored here.
        if (error instanceof LoginError || error instanceof FacebookLoginError) {
            getBaseActivty().hideProgressBar();
            AlertUtils.getAlertDialog(getContext(), true, error.getErrorMessage()).setPositiveButton(R.string.alert_ok, null).show();
        }
    }

    @OnClick(R.id.rl_fb_login)
    public void onFBLoginClick() {
        getBaseActivty().showProgressBar();
        // Logging out of Facebook first makes each tap start a fresh login instead of reusing a
        // stored session.
        LoginManager.getInstance().logOut();
        // Asks only for the email read permission; the result comes back through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this hand-off, the callback registered in onViewCreated would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.continue_without_login_button)
    public void onContinueWithoutLogin() {
        // Sets the result code that the caller reads to go on to checkout as a guest.
        getActivity().setResult(LoginSignupActivty.RESULT_CODE_GO_TO_CHECKOUT_AS_GUEST);
        getActivity().finish();
    }

    @OnClick(R.id.iv_show_password)
    public void hideShowPassword() {
        // The text counts as hidden only when the shared PasswordTransformationMethod singleton is
        // set. Any other method counts as shown, so a tap hides the text again.
        if (loginPassEditText.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            loginPassEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The icon follows the state: show_password while the text is readable,
            // show_password_passive while it is masked.
            ivShowPassword.setImageResource(R.drawable.show_password);
        } else {
            loginPassEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivShowPassword.setImageResource(R.drawable.show_password_passive);
        }
        // Moves the cursor to the end after the switch, so typing continues after the last
        // character.
        loginPassEditText.setSelection(loginPassEditText.getText().length());
    }
}
