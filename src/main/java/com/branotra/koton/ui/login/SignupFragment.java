/*
 * Runs the signup screen. It binds the form widgets, checks their input locally, and sends a
 * registration request through DataManager. Results come back as EventBus events, which reach the
 * fragment only while it is started. A second path uses Facebook: a successful login fires a Graph
 * "me" request, and when that request completes the token is stored and DataManager is asked for
 * the user's data. That answer either completes registration at once or prefills the form.
 * Listeners fill fbToken, calendar, isDatePicked and selectedGender, and the signup button reads
 * them. Both success paths end in handleRegisterSuccess.
 */
package com.branotra.koton.ui.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.FacebookNewUserDataError;
import com.branotra.koton.events.FacebookNewUserDataSuccess;
import com.branotra.koton.model.Customer;
import com.branotra.koton.model.response.FacebookNewUserDataResponse;
import com.branotra.koton.model.response.SignupResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.NetmeraUtils;
import com.branotra.koton.utils.PhoneNumberTextWatcher;
import com.branotra.koton.utils.ValidationUtils;
import com.branotra.koton.utils.event.EventUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SignupFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Argument key read in onViewCreated. When true, the button is relabelled, the Facebook option
     * is hidden, and the activity stays open after a successful registration.
     */
    public final static String BUNDLE_KEY_IS_FROM_CHECKOUT_SUCCESS = "BUNDLE_KEY_IS_FROM_CHECKOUT_SUCCESS";

    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String ID = "id";
    public static final String GENDER = "gender";
    /**
     * Gender codes passed to DataManager.register through selectedGender. UNKNOWN means neither
     * radio button is checked.
     */
    public static final int FEMALE = 2;
    public static final int MALE = 1;
    public static final int UNKNOWN = 0;
    public static final String BIRTHDAY = "birthday";
    private final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.signup_name_edit_text)
    EditText signupName;
    @BindView(R.id.signup_lastname_edit_text)
    EditText signupLastname;
    @BindView(R.id.signup_email_edit_text)
    EditText signupEmail;
    @BindView(R.id.signup_password_edit_text)
    EditText signupPass;
    @BindView(R.id.signup_campaign_email_check_box)
    CheckBox signupCampaignEmail;
    @BindView(R.id.user_agreement_check_box)
    CheckBox cbUserAgreement;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    @BindView(R.id.gender)
    RadioGroup genderPicker;
    @BindView(R.id.email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.password_text_input_layout)
    TextInputLayout passwordTextInputLayout;
    @BindView(R.id.phone_text_input_layout)
    TextInputLayout phoneTextInputLayout;
    @BindView(R.id.signup_name_text_input_layout)
    TextInputLayout signupNameTextInputLayout;
    @BindView(R.id.signup_lastname_text_input_layout)
    TextInputLayout signupLastNameTextInputLayout;
    @BindView(R.id.continue_without_register_button)
    TextView continue_without_register_button;
    @BindView(R.id.rl_fb_login)
    RelativeLayout rl_fb_login;
    @BindView(R.id.signup_button)
    TextView signup_button;
    @BindView(R.id.ll_or_layout)
    LinearLayout ll_or_layout;
    @BindView(R.id.iv_show_password)
    ImageView ivShowPassword;
    @BindView(R.id.et_birthdate)
    EditText etBirthdate;
    @BindView(R.id.et_country_code)
    EditText etCountryCode;
    @BindView(R.id.phone)
    EditText phoneEditText;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;

    /**
     * Created in onViewCreated and given every activity result in onActivityResult, which is how
     * the Facebook login callback registered on it gets to run.
     */
    private CallbackManager callbackManager;
    /**
     * Set only when the host activity implements the interface, and cleared on detach.
     * setOnLoginButtonClick calls it without a null check, so the host must implement it.
     */
    OnLoginButtonClickListener onLoginButtonClickListener;
    private boolean isFromCheckoutSuccess;
    /**
     * Facebook access token string. It stays null until the Graph request completes, and it is
     * sent with DataManager.register, so a form submitted after a Facebook prefill carries the
     * token.
     */
    String fbToken;
    /**
     * Holds the birthdate chosen in onDateSet. It starts as the current time, but getDateString
     * ignores it until isDatePicked is true.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Kept in step with the gender radio group by its change listener and sent as-is with the
     * register call.
     */
    int selectedGender = UNKNOWN;
    /**
     * Set to true only by the date dialog's OK button. Once set it stays true, and it decides
     * whether a birthdate is sent at all.
     */
    private boolean isDatePicked;

    /**
     * Implemented by the host activity to switch from this screen to the login screen.
     */
    public interface OnLoginButtonClickListener {
        void onLoginButtonClick();
    }

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup;
    }

    /**
     * Registering in onStart and unregistering in onStop means register and Facebook results
     * arriving while the fragment is stopped are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the host as the login-switch listener only if it implements the interface; otherwise
     * the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnLoginButtonClickListener) {
            onLoginButtonClickListener = (OnLoginButtonClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onLoginButtonClickListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The two clickable ranges are fixed character offsets (18–37 and 41–62) into this string
        // resource. If the text changes, the offsets must change too: the links will cover the
        // wrong characters, and setSpan throws if an end offset passes the text length.
        String spannableText = getString(R.string.register_privacy_policy);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(spannableText);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the membership contract in a web view, using the title, icon and URL held
                // in CustomerUtils.membershipContract.
                startActivity(TitleWebviewActivity.newIntent(getContext(), CustomerUtils.membershipContract.getTitle(), CustomerUtils.membershipContract.getIcon(), CustomerUtils.membershipContract.getUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after the default link styling so the link text is drawn black instead of
                // the theme's link colour.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }, 18, 37, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the personal data protection text with the same pattern, using
                // CustomerUtils.personalDataProtection.
                startActivity(TitleWebviewActivity.newIntent(getContext(), CustomerUtils.personalDataProtection.getTitle(), CustomerUtils.personalDataProtection.getIcon(), CustomerUtils.personalDataProtection.getUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }, 41, 62, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_user_agreement.setText(ssb);
        // Without LinkMovementMethod, touches on the text would not reach the ClickableSpan
        // onClick handlers.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // A tap on the agreement text toggles the checkbox through performClick, so it behaves as
        // if the checkbox itself was tapped.
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbUserAgreement.performClick();
            }
        });

        // With no arguments, isFromCheckoutSuccess keeps its default of false.
        if (getArguments() != null) {
            isFromCheckoutSuccess = getArguments().getBoolean(BUNDLE_KEY_IS_FROM_CHECKOUT_SUCCESS);
        }
        if (isFromCheckoutSuccess) {
            signup_button.setText("ÜYELİĞİMİ TAMAMLA");
            rl_fb_login.setVisibility(View.GONE);
            ll_or_layout.setVisibility(View.GONE);
        }

        // The guest option is shown only when the host is LoginSignupActivty and it reports being
        // opened from the basket.
        if (getActivity() instanceof LoginSignupActivty && ((LoginSignupActivty) getActivity()).isFromBasket()) {
            continue_without_register_button.setVisibility(View.VISIBLE);
        } else {
            continue_without_register_button.setVisibility(View.GONE);
        }

        // Removing the key listeners makes both fields read-only to the keyboard. The birthdate
        // can then only be filled through the date dialog.
        etCountryCode.setKeyListener(null);
        etBirthdate.setKeyListener(null);
        etBirthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdatDialog();
            }
        });

        // Formats typed digits into the given pattern. getPhoneString later strips the spaces and
        // parentheses, e.g. "(532) 123 4567" becomes "5321234567".
        phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher("(###) ### ####"));
        phoneEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // The event is null when the soft keyboard fires the action and ACTION_DOWN for a
                // hardware key. "Next" on the phone field opens the birthdate dialog, and
                // returning false lets the default focus handling still run.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        showBirthdatDialog();
                    }
                }
                return false;
            }
        });

        // Reads the state of the two buttons rather than checkedId, so any other checked state
        // maps to UNKNOWN.
        genderPicker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbFemale.isChecked()) {
                    selectedGender = FEMALE;
                } else if (rbMale.isChecked()) {
                    selectedGender = MALE;
                } else {
                    selectedGender = UNKNOWN;
                }
            }
        });

        signupPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The show-password icon is visible only while the password field has text.
                if (editable.length() > 0) {
                    ivShowPassword.setVisibility(View.VISIBLE);
                } else {
                    ivShowPassword.setVisibility(View.GONE);
                }
            }
        });

        // Registers the callback on the LoginManager singleton. Results reach it only through
        // callbackManager in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Graph completion callback uses only the token, not the returned JSON. The
                // profile comes from DataManager.facebookNewUserData, whose outcome arrives as a
                // FacebookNewUserDataSuccess or FacebookNewUserDataError event.
                final AccessToken fbAccessToken = loginResult.getAccessToken();
                GraphRequest request = GraphRequest.newMeRequest(
                        fbAccessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                fbToken = fbAccessToken.getToken();
                                DataManager.facebookNewUserData(fbAccessToken.getToken());
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name, last_name, email, birthday, gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Hides the progress bar that onFBLoginClick showed before starting the login.
                getBaseActivty().hideProgressBar();
                Toast.makeText(getActivity(), getString(R.string.register_cancel_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                // On an authorization error while a token is still held, logs out and starts the
                // login again with a message. With no token held, nothing is shown.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        onFBLoginClick();
                        Toast.makeText(getActivity(), getString(R.string.register_unexpected_error_message), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), getString(R.string.register_error_title), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends nothing unless the form validates. The reply is matched by uuid in onRegisterSuccess.
     * The birthdate is null when none was picked, and fbToken is null unless the Facebook flow set
     * it.
     */
    @OnClick(R.id.signup_button)
    public void onClick(View view) {
        if (validateSignupForm()) {
            getBaseActivty().showProgressBar();
            DataManager.register(signupEmail.getText().toString().trim(),
                    getPhoneString(),
                    signupPass.getText().toString().trim(),
                    signupName.getText().toString().trim(),
                    signupLastname.getText().toString().trim(),
                    signupCampaignEmail.isChecked(),
                    selectedGender,
                    cbUserAgreement.isChecked(),
                    getDateString(),
                    fbToken,
                    getUuid());
        }

    }

    /**
     * Reduces the formatted phone text to bare digits for validation and for the request. An empty
     * field gives "".
     */
    private String getPhoneString() {
        return phoneEditText.getText().toString().trim().replaceAll(" ", "").replace("(", "").replace(")","");
    }

    /**
     * Asks the host to switch to the login screen.
     */
    @OnClick(R.id.login_button)
    public void setOnLoginButtonClick() {
        onLoginButtonClickListener.onLoginButtonClick();
    }

    @OnClick(R.id.iv_show_password)
    public void hideShowPassword() {
        // Toggles between masked and plain password text and swaps the icon to match. The cursor
        // is put back at the end after each change.
        if (signupPass.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            signupPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            signupPass.setSelection(signupPass.getText().length());
            ivShowPassword.setImageResource(R.drawable.show_password);
        } else {
            signupPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            signupPass.setSelection(signupPass.getText().length());
            ivShowPassword.setImageResource(R.drawable.show_password_passive);
        }
    }

    /**
     * Name, last name and email are all checked before returning, so each field can show its own
     * error at the same time. Password, phone and the agreement are then checked one at a time,
     * stopping at the first failure. Length limits are 127 for the names, 6 and 127 for the email
     * and 6 and 20 for the password, all passed to ValidationUtils.
     */
    private boolean validateSignupForm() {
        String name = signupName.getText().toString().trim();
        String lastname = signupLastname.getText().toString().trim();
        String email = signupEmail.getText().toString().trim();
        String pass = signupPass.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            AlertUtils.setErrorWithFocus(signupNameTextInputLayout, getString(R.string.string_extension_enter_name_input));
        } else if (!ValidationUtils.isContainingOnlyLetters(name)) {
            AlertUtils.setErrorWithFocus(signupNameTextInputLayout, getString(R.string.string_extension_enter_only_numbers));
        } else if (ValidationUtils.isBigger(name, 127)) {
            AlertUtils.setErrorWithFocus(signupNameTextInputLayout, getString(R.string.warn_name_length));
        } else {
            signupNameTextInputLayout.setError(null);
        }

        if (TextUtils.isEmpty(lastname)) {
            AlertUtils.setErrorWithFocus(signupLastNameTextInputLayout, getString(R.string.string_extension_enter_surname_input));
        } else if (!ValidationUtils.isContainingOnlyLetters(lastname)) {
            AlertUtils.setErrorWithFocus(signupLastNameTextInputLayout, getString(R.string.string_extension_enter_only_numbers));
        } else if (ValidationUtils.isBigger(lastname, 127)) {
            AlertUtils.setErrorWithFocus(signupLastNameTextInputLayout, getString(R.string.warn_lastname_length, 127));
        } else {
            signupLastNameTextInputLayout.setError(null);
        }

        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_not_empty_email));
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_valid_email));
        } else if (ValidationUtils.isLesserOrBigger(email, 6, 127)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.warn_email_length, 6, 127));
        } else {
            emailTextInputLayout.setError(null);
        }
        // Works because each of the three blocks above clears its error when valid, so any error
        // left standing comes from this run.
        if (signupNameTextInputLayout.getError() != null || signupLastNameTextInputLayout.getError() != null || emailTextInputLayout.getError() != null) {
            return false;
        }

        if (TextUtils.isEmpty(pass)) {
            AlertUtils.setErrorWithFocus(passwordTextInputLayout, getString(R.string.string_extension_enter_not_empty_password));
            return false;
        } else if (ValidationUtils.isLesserOrBigger(pass, 6, 20)) {
            AlertUtils.setErrorWithFocus(passwordTextInputLayout, getString(R.string.warn_pass_length, 6, 20));
            return false;
        } else {
            passwordTextInputLayout.setError(null);
        }

        // The phone number is optional: an empty field passes. Otherwise it must have exactly 10
        // digits and start with "5". For example, "5321234567" passes, while "2121234567" and
        // "532123456" fail. The failure is shown in a dialog, not on the layout.
        if (getPhoneString().length() > 0 && (getPhoneString().length() != 10 || !getPhoneString().substring(0, 1).equals("5"))) {
            AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_enter_valid_phone_number)).setPositiveButton(getString(R.string.alert_ok), null).show();
            return false;
        } else {
            phoneTextInputLayout.setError(null);
        }

        if (!cbUserAgreement.isChecked()) {
            AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_accept_user_aggrement)).setPositiveButton(getString(R.string.alert_ok), null).show();
            return false;
        }

        return true;
    }

    /**
     * Handles a SignupResponse only when its uuid equals this fragment's getUuid(), the value sent
     * with the register call. Any other response is ignored and the progress bar is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSuccess(SignupResponse response) {
        if (response.getUuid().equals(getUuid())) {
            getBaseActivty().hideProgressBar();
            handleRegisterSuccess(response, null);
        }
    }

    /**
     * One of the two arguments is expected to be non-null, and the email response is checked
     * first. Each path registers the customer with NetmeraUtils, sends a register event tagged
     * with its source, and stores the customer through CustomerUtils. It then shows a dialog whose
     * OK finishes the activity with RESULT_OK, unless the screen was opened after checkout.
     */
    private void handleRegisterSuccess(SignupResponse signupResponse, FacebookNewUserDataResponse facebookNewUserDataResponse) {
        if (signupResponse != null) {
            NetmeraUtils.register(signupResponse.getCustomer());
            EventUtils.sendRegisterEvent("email", signupResponse.getCustomer().getEmail());
            CustomerUtils.handleSignUpResponse(getContext(), signupResponse);
            AlertUtils.getAlertDialog(getContext(), false, getString(R.string.register_success_message))
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFromCheckoutSuccess) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    }).create().show();
        } else if (facebookNewUserDataResponse != null) {
            NetmeraUtils.register(facebookNewUserDataResponse.getCustomer());
            EventUtils.sendRegisterEvent("facebook", facebookNewUserDataResponse.getCustomer().getEmail());
            CustomerUtils.handleFBSignUpResponse(getContext(), facebookNewUserDataResponse);
            AlertUtils.getAlertDialog(getContext(), false, getString(R.string.register_success_message))
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFromCheckoutSuccess) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    }).create().show();
        }
    }

    /**
     * A status of 400 shows the server message if there is one. A status of 200 with a valid
     * customer completes registration directly. A 200 with an invalid customer prefills email,
     * names and any phone, so the user finishes the form, and the fbToken stored earlier goes with
     * that signup. Any other code only hides the progress bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacebookNewUserDataSuccess(FacebookNewUserDataSuccess facebookNewUserDataSuccess) {
        Log.d(TAG, "onFacebookNewUserDataSuccess: ");
        getBaseActivty().hideProgressBar();
        if (facebookNewUserDataSuccess.getFacebookNewUserDataResponse().getStatus().getCode() == 400) {
            if (facebookNewUserDataSuccess.getFacebookNewUserDataResponse().getStatus().getMessage() != null) {
                AlertDialog.Builder alert = AlertUtils.getAlertDialog(getContext(), false, facebookNewUserDataSuccess.getFacebookNewUserDataResponse().getStatus().getMessage());
                alert.setPositiveButton(getString(R.string.alert_ok), null);
                alert.show();
            }
        } else if (facebookNewUserDataSuccess.getFacebookNewUserDataResponse().getStatus().getCode() == 200) {
            Customer customer = facebookNewUserDataSuccess.getFacebookNewUserDataResponse().getCustomer();
            if (customer.isValid()) {
                handleRegisterSuccess(null, facebookNewUserDataSuccess.getFacebookNewUserDataResponse());
            } else {
                signupEmail.setText(customer.getEmail());
                signupName.setText(customer.getFirstName());
                signupLastname.setText(customer.getLastName());

                if (customer.getPhone() != null) {
                    phoneEditText.setText(customer.getPhone());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacebookNewUserDataError(FacebookNewUserDataError facebookNewUserDataError) {
        getBaseActivty().hideProgressBar();
        Log.d(TAG, "onFacebookNewUserDataError: ");
    }


    /**
     * The picker opens at today's date 30 years back. The custom OK button marks a date as picked
     * and passes the picker's values to onDateSet. Cancel does nothing, so a date chosen earlier
     * stays in place.
     */
    private void showBirthdatDialog() {
        DatePickerDialog picker = AlertUtils.createDatePicker(getContext(),
                this, Calendar.getInstance().get(Calendar.YEAR) - 30,
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        picker.setButton(Dialog.BUTTON_POSITIVE, getContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isDatePicked = true;
                        DatePicker datePicker = picker.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        onDateSet(datePicker, year, month, day);
                    }
                });
        picker.setButton(Dialog.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Only allow birthdates of users who are at least 18 years old
        Calendar calendar = Calendar.getInstance();
        // This local calendar shadows the field, so setting the maximum date does not touch the
        // stored birthdate.
        calendar.set(Calendar.getInstance().get(Calendar.YEAR) - 18,
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        picker.show();
    }

    /**
     * Stores the date in the shared calendar and shows it as day, long Turkish month name, then
     * year. The month argument is zero-based, so month 4 is the fifth month, e.g. 7, 4, 1990 shows
     * 7, that month's name, and 1990.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        calendar.set(year, month, day);
        etBirthdate.setText(new StringBuilder().append(day).append(" ").append(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("tr"))).append(" ").append(year).toString());
    }

    /**
     * Formats the stored date as day / month / year with the month made one-based. For example, a
     * pick of 7, 4, 1990 gives "7 / 5 / 1990". It returns null until a date has been confirmed
     * with OK.
     */
    private String getDateString() {
        if (!isDatePicked) {
            return null;
        }
        StringBuilder dateStringBuilder = new StringBuilder();
        dateStringBuilder.append(calendar.get(Calendar.DATE)).append(" / ")
                .append(calendar.get(Calendar.MONTH) + 1).append(" / ")
                .append(calendar.get(Calendar.YEAR));
        return dateStringBuilder.toString();
    }


    /**
     * Logs out first so each tap starts a new login instead of reusing an earlier session. Only
     * the email read permission is requested, and the result returns through onActivityResult.
     */
    @OnClick(R.id.rl_fb_login)
    public void onFBLoginClick() {
        getBaseActivty().showProgressBar();
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
    }

    /**
     * Forwards every activity result to callbackManager so the Facebook login callback registered
     * in onViewCreated can run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The button is only visible when the screen was opened from the basket, as set in
     * onViewCreated.
     */
    @OnClick(R.id.continue_without_register_button)
    public void onContinueWithoutRegister() {
        // Result code for continuing without registration
        getActivity().setResult(LoginSignupActivty.RESULT_CODE_GO_TO_CHECKOUT_AS_GUEST);
        getActivity().finish();
    }
}
