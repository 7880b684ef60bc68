/*
 * Shows and edits the signed-in customer's profile. onViewCreated makes some fields read-only,
 * wires them to picker dialogs and asks DataManager for the customer. The answer comes back over
 * EventBus, which is registered only between onStart and onStop, and onAccountInfoSuccessEvent
 * fills the form with it. The birth date lives in calendar together with isDatePicked; either that
 * load or the date picker sets them, and getDateString reads them on save. onSaveClick runs
 * validateForm and then sends the trimmed fields along with getUuid(), and onUpdateCustomerSuccess
 * reacts only to an AccountDetailResponse carrying that same uuid.
 */
package com.branotra.koton.ui.account.accountinfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.AccountInfoError;
import com.branotra.koton.model.response.AccountDetailResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.login.SignupFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.NetmeraUtils;
import com.branotra.koton.utils.PhoneNumberTextWatcher;
import com.branotra.koton.utils.ValidationUtils;
import com.branotra.koton.utils.event.EventUtils;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountInfoFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Matches runs of non-digits; prepareDateString removes them so only the digits of the date
     * remain.
     */
    private static final String OUT_OF_NUMBER_REGEX = "[^0-9]+";

    @BindView(R.id.signup_name_edit_text)
    EditText signupName;
    @BindView(R.id.signup_name_text_input_layout)
    TextInputLayout signupNameTextInputLayout;
    @BindView(R.id.signup_lastname_edit_text)
    EditText signupLastname;
    @BindView(R.id.signup_lastname_text_input_layout)
    TextInputLayout signupLastNameTextInputLayout;
    @BindView(R.id.signup_email_edit_text)
    EditText signupEmail;
    @BindView(R.id.email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.et_country_code)
    EditText etCountryCode;
    @BindView(R.id.et_birthdate)
    EditText etBirthdate;
    @BindView(R.id.phone)
    EditText phoneEditText;
    @BindView(R.id.phone_text_input_layout)
    TextInputLayout phoneTextInputLayout;
    @BindView(R.id.et_national_id)
    EditText etNationalId;
    @BindView(R.id.national_id_text_input_layout)
    TextInputLayout nationalIdTextInputLayout;
    @BindView(R.id.et_tax_number)
    EditText etTaxNumber;
    @BindView(R.id.tax_number_text_input_layout)
    TextInputLayout taxNumberTextInputLayout;
    @BindView(R.id.et_language)
    EditText etLanguage;
    @BindView(R.id.gender)
    RadioGroup genderPicker;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rb_male)
    RadioButton rbMale;

    /**
     * Becomes true once calendar holds a real date, whether from a load, a picker confirm or
     * setDate; while it is false, getDateString sends null.
     */
    private boolean isDatePicked;
    /**
     * Holds the formatter currently on the phone field, so onAccountInfoSuccessEvent can detach it
     * before rewriting the text.
     */
    private PhoneNumberTextWatcher phoneTextWatcher;
    /**
     * Holds the birth date sent on save. Until a date is loaded or picked it holds the time the
     * fragment was created, and getDateString() sends no date.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Holds the gender code sent on save; it starts as UNKNOWN and is changed by the radio
     * listener or by a loaded profile.
     */
    int selectedGender = SignupFragment.UNKNOWN;

    public static AccountInfoFragment newInstance() {

        AccountInfoFragment fragment = new AccountInfoFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no key listener the keyboard cannot edit these fields, so birth date and language
        // change only through their dialogs.
        etCountryCode.setKeyListener(null);
        etBirthdate.setKeyListener(null);
        etLanguage.setKeyListener(null);

        etBirthdate.setOnClickListener(v -> showBirthdatDialog());
        etLanguage.setOnClickListener(v -> showLanguageDialog());

        // Reads the checked state of the buttons rather than the id passed in, so any state other
        // than female or male falls back to UNKNOWN.
        genderPicker.setOnCheckedChangeListener((radioGroup, i) -> {

                    if (rbFemale.isChecked()) {
                        selectedGender = SignupFragment.FEMALE;
                    } else if (rbMale.isChecked()) {
                        selectedGender = SignupFragment.MALE;
                    } else {
                        selectedGender = SignupFragment.UNKNOWN;
                    }
                }
        );

        // The spinner stays until onAccountInfoSuccessEvent or onAccountInfoErrorEvent hides it.
        getBaseActivty().showProgressBar();
        DataManager.getCustomer();
    }

    @OnClick(R.id.tv_save_btn)
    public void onSaveClick() {
        // validateForm stops at the first bad field and marks it, so on failure nothing is sent
        // and no spinner appears.
        if (validateForm()) {
            getBaseActivty().showProgressBar();
            // getDateString returns null when no date was loaded or picked. getUuid() travels with
            // the request so that onUpdateCustomerSuccess can pick out the matching response.
            DataManager.updateCustomer(
                    signupName.getText().toString().trim(),
                    signupLastname.getText().toString().trim(),
                    getDateString(),
                    getPhoneString(),
                    signupEmail.getText().toString().trim(),
                    selectedGender,
                    "12345678950",
                    false,
                    false,
                    getUuid());
        }
    }

    /**
     * Strips the mask, so "(532) 123 4567" becomes "5321234567"; validateForm checks this value.
     */
    private String getPhoneString() {
        return phoneEditText.getText().toString().trim().replaceAll(" ", "").replace("(", "").replace(")", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoSuccessEvent(AccountDetailResponse accountDetailResponse) {
        // With no customer info the form is left as it is, but the spinner is still hidden below.
        if (accountDetailResponse.getCustomerInfo() != null) {
            signupEmail.setText(accountDetailResponse.getCustomerInfo().getEmail());
            signupName.setText(accountDetailResponse.getCustomerInfo().getFirstName());
            signupLastname.setText(accountDetailResponse.getCustomerInfo().getLastName());
            prepareDateString(accountDetailResponse.getCustomerInfo().getBirthDate());
            String phone = accountDetailResponse.getCustomerInfo().getPhone();
            // The watcher is detached first so it does not reformat each character appended below.
            phoneEditText.removeTextChangedListener(phoneTextWatcher);
            if (phone != null && phone.length() > 3) {
                // Drop a leading digit from 11-digit numbers and rebuild the "(###) ### ####" format
                phone = phone.substring(phone.length() == 11 ? 1 : 0).replace(" ", "").replace("(", "").replace(")", "");
                phoneEditText.setText("");
                // Appends to the cleared field. "(" goes before index 0, ") " before 3 and
                // " " before 6, so "05321234567" ends up as "(532) 123 4567".
                for (int i = 0; i < phone.length(); i++) {
                    if (i == 0) {
                        phoneEditText.setText(phoneEditText.getText().append("("));
                    }
                    if (i == 3) {
                        phoneEditText.setText(phoneEditText.getText().append(") "));
                    }
                    if (i == 6) {
                        phoneEditText.setText(phoneEditText.getText().append(" "));
                    }
                    phoneEditText.setText(phoneEditText.getText().append(phone.charAt(i)));
                }
            }
            // A fresh watcher is attached after the text is set, so only later typing gets
            // formatted.
            phoneTextWatcher = new PhoneNumberTextWatcher("(###) ### ####");
            phoneEditText.addTextChangedListener(phoneTextWatcher);
            phoneEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
            // A gender other than MALE or FEMALE leaves both the radio group and selectedGender
            // untouched.
            if (accountDetailResponse.getCustomerInfo().getGender() == SignupFragment.MALE) {
                genderPicker.check(R.id.rb_male);
                selectedGender = SignupFragment.MALE;
            } else if (accountDetailResponse.getCustomerInfo().getGender() == SignupFragment.FEMALE) {
                genderPicker.check(R.id.rb_female);
                selectedGender = SignupFragment.FEMALE;
            }
        }
        getBaseActivty().hideProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoErrorEvent(AccountInfoError accountInfoError) {
        // Only hides the spinner and logs; the form stays empty and the user sees no message.
        getBaseActivty().hideProgressBar();
        Log.d(TAG, "onAccountInfoErrorEvent: " + accountInfoError.getErrorMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCustomerSuccess(AccountDetailResponse accountDetailResponse) {
        // This handler and onAccountInfoSuccessEvent both receive every AccountDetailResponse; the
        // uuid check limits the success dialog to the response for this fragment's own update.
        if (getUuid().equals(accountDetailResponse.getUuid())) {
            getBaseActivty().hideProgressBar();
            NetmeraUtils.register(accountDetailResponse.getCustomerInfo());
            EventUtils.sendUserUpdateEvent(CustomerUtils.getCustomer().getCustomerId());
            AlertUtils.getAlertDialog(getActivity(), true, getString(R.string.user_info_updated_successfully))
                    .setPositiveButton(R.string.alert_ok, (dialogInterface, i) -> {
                        // Confirming the dialog leaves the screen the same way the back arrow
                        // does.
                        getActivity().onBackPressed();
                    })
                    .create().show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so responses that arrive while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks first name, then last name, then email, then phone. At the first failure it sets that
     * field's error with focus and returns false; a field's error is cleared only when the field
     * passes.
     */
    private boolean validateForm() {

        String firstName = signupName.getText().toString().trim();
        String lastName = signupLastname.getText().toString().trim();
        String mail = signupEmail.getText().toString().trim();

        if (TextUtils.isEmpty(firstName)) {
            AlertUtils.setErrorWithFocus(signupNameTextInputLayout, getString(R.string.string_extension_enter_name_input));
            return false;
        }
        if (!ValidationUtils.isContainingOnlyLetters(firstName)) {
            AlertUtils.setErrorWithFocus(signupNameTextInputLayout, getString(R.string.string_extension_enter_only_numbers));
            return false;
        } else if (ValidationUtils.isBigger(firstName, 127)) {
            AlertUtils.setErrorWithFocus(signupNameTextInputLayout, getString(R.string.warn_name_length));
            return false;
        } else {
            signupNameTextInputLayout.setError(null);
        }
        if (TextUtils.isEmpty(lastName)) {
            AlertUtils.setErrorWithFocus(signupLastNameTextInputLayout, getString(R.string.string_extension_enter_surname_input));
            return false;
        }
        if (!ValidationUtils.isContainingOnlyLetters(lastName)) {
            AlertUtils.setErrorWithFocus(signupLastNameTextInputLayout, getString(R.string.string_extension_enter_only_numbers));
            return false;
        } else if (ValidationUtils.isBigger(lastName, 127)) {
            AlertUtils.setErrorWithFocus(signupLastNameTextInputLayout, getString(R.string.warn_lastname_length, 127));
            return false;
        } else {
            signupLastNameTextInputLayout.setError(null);
        }
        if (TextUtils.isEmpty(mail)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_not_empty_email));
            return false;
        }
        if (!ValidationUtils.isValidEmail(mail)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_valid_email));
            return false;
        } else if (ValidationUtils.isLesserOrBigger(mail, 6, 127)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.warn_email_length, 6, 127));
            return false;
        } else {
            emailTextInputLayout.setError(null);
        }
        // An empty phone is accepted. Otherwise it must have 10 digits and start with 5:
        // "5321234567" passes, while "4321234567" or "532123456" opens the error dialog.
        if (getPhoneString().length() > 0) {
            if (getPhoneString().length() != 10 || !getPhoneString().substring(0, 1).equals("5")) {
                AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_enter_valid_phone_number))
                        .setPositiveButton(getString(R.string.alert_ok), null)
                        .show();
                return false;
            }
        }
        phoneTextInputLayout.setError(null);
        return true;
    }

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        String[] types = {"Türkçe", "Almanca"};
        // which indexes types, so the label the user picks is written into the field as shown.
        builder.setItems(types, (dialog, which) -> {
            dialog.dismiss();
            etLanguage.setText(types[which]);
        });
        builder.show();
    }

    private void showBirthdatDialog() {
        // Opens on today's month and day thirty years back, with this fragment passed as the date
        // listener.
        DatePickerDialog picker = AlertUtils.createDatePicker(this.getContext(),
                this,
                Calendar.getInstance().get(Calendar.YEAR) - 30,
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Replaces the OK button so that confirming sets isDatePicked and copies the picker's date
        // into calendar through onDateSet.
        picker.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok),
                (dialog, which) -> {
                    isDatePicked = true;
                    DatePicker datePicker = picker.getDatePicker();
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    onDateSet(datePicker, year, month, day);
                });
        // Cancel only closes the dialog; calendar and isDatePicked keep their values.
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel),
                (dialog, which) -> {
                });
        // Users must be at least 18 years old
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.getInstance().get(Calendar.YEAR) - 18, Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        picker.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is 0-based, as Calendar expects, and the time-of-day fields of calendar are left
        // as they were.
        calendar.set(year, month, day);
        // Shows the day, the Turkish month name and the year. isDatePicked is not set here; the OK
        // button sets it before this call.
        etBirthdate.setText(day + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("tr")) + " " + year);
    }

    /**
     * Changes only the shown text and not calendar, so getDateString still reports the date held
     * in calendar.
     */
    public void setDate(String date) {
        etBirthdate.setText(date);
        isDatePicked = true;
    }

    /**
     * Null until a date is loaded or picked. No zero padding is applied and the month is shifted
     * to 1-based. 5 March 1990 becomes "5 / 3 / 1990".
     */
    private String getDateString() {
        if (!isDatePicked) {
            return null;
        }
        String date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " / " + String.valueOf(calendar.get(Calendar.MONTH) + 1) + " / " + String.valueOf(calendar.get(Calendar.YEAR));
        return date;
    }

    // Expects the digits of the date in ddMMyyyy order
    private void prepareDateString(String date) {
        if (!TextUtils.isEmpty(date)) {
            date = date.replaceAll(OUT_OF_NUMBER_REGEX, "");
            // Needs at least 8 digits after stripping, or substring throws. For example,
            // "15.03.1990" becomes "15031990", giving day 15, month 3 and year 1990, which is
            // stored as Calendar month 2.
            int year = Integer.valueOf(date.substring(4, 8));
            int month = Integer.valueOf(date.substring(2, 4));
            int day = Integer.valueOf(date.substring(0, 2));
            calendar.set(year, month - 1, day);
            isDatePicked = true;
            etBirthdate.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("tr")) + " " + year);
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonPressed() {
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        getActivity().onBackPressed();
    }


}
