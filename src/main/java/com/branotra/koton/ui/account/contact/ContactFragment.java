/*
 * Collects a contact form: name, last name, email and phone typed in, then country, city, subject,
 * type and detail picked from a chain of list dialogs, plus a free-text message, and sends it
 * through DataManager. The picker lists arrive as EventBus events, which the fragment only
 * receives between onStart and onStop, on the main thread. onViewCreated requests cities and
 * subjects, choosing a subject requests types, and choosing a type requests details; each response
 * handler stores its list and the type and detail handlers open the next dialog. The selected*
 * fields hold the choices, and a new subject clears the type and detail picked under the old one.
 * Each text field is checked when it loses focus, and the whole form is checked when send is
 * tapped.
 */
package com.branotra.koton.ui.account.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.BaseContactModel;
import com.branotra.koton.model.CityItem;
import com.branotra.koton.model.request.BaseContactRequest;
import com.branotra.koton.model.request.ContactFormRequest;
import com.branotra.koton.model.response.CitiesResponse;
import com.branotra.koton.model.response.ContactDetailsResponse;
import com.branotra.koton.model.response.ContactFormResponse;
import com.branotra.koton.model.response.ContactSubjectsResponse;
import com.branotra.koton.model.response.ContactTypesResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.PhoneNumberTextWatcher;
import com.branotra.koton.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnFocusChangeListener so a single instance can check each of the four typed fields as
 * the user leaves it.
 */
public class ContactFragment extends BaseFragment implements View.OnFocusChangeListener {
    @BindView(R.id.name_edit_text)
    EditText nameEditText;
    @BindView(R.id.lastname_edit_text)
    EditText lastNameEditText;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.phone)
    EditText phoneEditText;
    @BindView(R.id.name_text_input_layout)
    TextInputLayout nameTextInputLayout;
    @BindView(R.id.lastname_text_input_layout)
    TextInputLayout lastNameTextInputLayout;
    @BindView(R.id.email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.phone_text_input_layout)
    TextInputLayout phoneTextInputLayout;
    @BindView(R.id.scroll)
    ScrollView scrollView;

    @BindView(R.id.til_country)
    TextInputLayout tilCountry;
    @BindView(R.id.til_city)
    TextInputLayout tilCity;
    @BindView(R.id.til_subject)
    TextInputLayout tilSubject;
    @BindView(R.id.til_type)
    TextInputLayout tilType;
    @BindView(R.id.til_detail)
    TextInputLayout tilDetail;
    @BindView(R.id.til_message)
    TextInputLayout tilMessage;

    @BindView(R.id.et_country)
    EditText etCountry;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_subject)
    EditText etSubject;
    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_detail)
    EditText etDetail;

    @BindView(R.id.et_message)
    EditText etMessage;

    /**
     * The country list is fixed in onViewCreated, while the other four lists are filled by the
     * EventBus handlers below; the type and detail lists are reset to null whenever a new subject
     * is chosen.
     */
    private List<String> countryList;
    private List<CityItem> cityList;
    private List<BaseContactModel> contactSubjectList;
    private List<BaseContactModel> contactTypeList;
    private List<BaseContactModel> contactDetailList;

    /**
     * selectedCity holds the city id, not its name. The subject, type and detail names only feed
     * the emptiness checks in validateForm, while their *Code partners are what sendContactForm
     * sends.
     */
    String selectedCountry;
    String selectedCity;
    String selectedSubject;
    String selectedSubjectCode;
    String selectedType;
    String selectedTypeCode;
    String selectedDetail;
    String selectedDetailCode;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mask formats digits as they are typed, for example "(532) 123 4567"; getPhoneString
        // strips the parentheses and spaces back out before validation and sending.
        phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher("(###) ### ####"));
        phoneEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the event is present, only ACTION_DOWN gets through, so one key press
                // cannot trigger the action twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Next on the phone field hides the keyboard and opens the country dialog, which
                // starts the chain of pickers.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    DeviceUtils.hideKeyboard(getActivity(), phoneEditText);
                    showCountry();
                }
                return false;
            }
        });
        phoneEditText.setOnFocusChangeListener(this);
        nameEditText.setOnFocusChangeListener(this);
        lastNameEditText.setOnFocusChangeListener(this);
        emailEditText.setOnFocusChangeListener(this);

        countryList = Arrays.asList("Türkiye");
        // Both requests go out together; each success handler hides the progress bar only once the
        // other list has also arrived, so it stays up until both are loaded, whichever comes
        // first.
        getBaseActivty().showProgressBar();
        DataManager.getCities(getUuid());
        DataManager.getContactSubjects(getUuid());
    }

    /**
     * The listener's which index points into the array, and every caller builds the array in the
     * same order as its source list, so which can be used directly with list.get(which).
     */
    private void showDialog(String[] array, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(array, onClickListener);
        builder.show();
    }

    /**
     * Every check runs without stopping at the first failure, so all four text fields show their
     * errors at once. For the picker fields and the message, a filled value clears an old error,
     * while an empty one only makes the result false.
     */
    private boolean validateForm() {
        boolean isFormValid = true;
        if (!isValidName()) {
            isFormValid = false;
        }

        if (!isValidLastName()) {
            isFormValid = false;
        }

        if (!isValidEmail()) {
            isFormValid = false;
        }

        if (!isValidPhone()) {
            isFormValid = false;
        }

        if (TextUtils.isEmpty(selectedCountry)) {
            isFormValid = false;
        } else {
            tilCountry.setError(null);
        }
        if (TextUtils.isEmpty(selectedCity)) {
            isFormValid = false;
        } else {
            tilCity.setError(null);
        }
        if (TextUtils.isEmpty(selectedSubject)) {
            isFormValid = false;
        } else {
            tilSubject.setError(null);
        }
        if (TextUtils.isEmpty(selectedType)) {
            isFormValid = false;
        } else {
            tilType.setError(null);
        }
        if (TextUtils.isEmpty(selectedDetail)) {
            isFormValid = false;
        } else {
            tilDetail.setError(null);
        }

        if (TextUtils.isEmpty(etMessage.getText().toString().trim())) {
            isFormValid = false;
        } else {
            tilMessage.setError(null);
        }

        return isFormValid;
    }


    /**
     * Accepts only a ten-digit number starting with 5 after formatting is stripped: "(532) 123
     * 4567" becomes "5321234567" and passes, "2121234567" fails on its first digit, and nine
     * digits fail on length.
     */
    private boolean isValidPhone() {
        if (getPhoneString().isEmpty()) {
            AlertUtils.setErrorWithoutFocus(phoneTextInputLayout ,getString(R.string.string_extension_enter_your_phone_number));
            return false;
        } else if (getPhoneString().length() > 0
                && (getPhoneString().length() != 10 || !getPhoneString().substring(0, 1).equals("5"))) {
            AlertUtils.setErrorWithoutFocus(phoneTextInputLayout ,getString(R.string.string_extension_enter_valid_phone_number));
            return false;
        }
        phoneTextInputLayout.setError(null);
        return true;
    }

    /**
     * Checks run in order (empty, then format, then length outside the 6 to 127 range passed to
     * isLesserOrBigger), and only the first failure's message is shown.
     */
    private boolean isValidEmail() {
        String email = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithoutFocus(emailTextInputLayout ,getString(R.string.string_extension_enter_not_empty_email));
            return false;
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithoutFocus(emailTextInputLayout ,getString(R.string.string_extension_enter_valid_email));
            return false;
        } else if (ValidationUtils.isLesserOrBigger(email, 6, 127)) {
            AlertUtils.setErrorWithoutFocus(emailTextInputLayout ,getString(R.string.warn_email_length, 6, 127));
            return false;

        }
        emailTextInputLayout.setError(null);
        return true;
    }


    /**
     * Trims the text, then requires it to be non-empty, letters only as judged by ValidationUtils,
     * and within the 127 limit; the first failing check sets the error.
     */
    private boolean isValidLastName() {
        String lastname = lastNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(lastname)) {
            AlertUtils.setErrorWithoutFocus(lastNameTextInputLayout ,getString(R.string.string_extension_enter_surname_input));
            return false;
        } else if (!ValidationUtils.isContainingOnlyLetters(lastname)) {
            AlertUtils.setErrorWithoutFocus(lastNameTextInputLayout ,getString(R.string.string_extension_enter_only_numbers));
            return false;
        } else if (ValidationUtils.isBigger(lastname, 127)) {
            AlertUtils.setErrorWithoutFocus(lastNameTextInputLayout ,getString(R.string.warn_lastname_length, 127));
            return false;
        }
        lastNameTextInputLayout.setError(null);
        return true;
    }




    /**
     * Same checks as the last name, plus a minimum length of 2, which is tested last, so a
     * one-letter name made of letters gets the short-name message.
     */
    private boolean isValidName() {
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AlertUtils.setErrorWithoutFocus(nameTextInputLayout ,getString(R.string.string_extension_enter_name_input));
            return false;
        } else if (!ValidationUtils.isContainingOnlyLetters(name)) {
            AlertUtils.setErrorWithoutFocus(nameTextInputLayout ,getString(R.string.string_extension_enter_only_numbers));
            return false;
        } else if (ValidationUtils.isBigger(name, 127)) {
            AlertUtils.setErrorWithoutFocus(nameTextInputLayout ,getString(R.string.warn_name_length));
            return false;
        } else if (ValidationUtils.isLesser(name, 2)) {
            AlertUtils.setErrorWithoutFocus(nameTextInputLayout ,getString(R.string.warn_name_length_less, 2));
            return false;
        }
        nameTextInputLayout.setError(null);
        return true;
    }

    /**
     * Picking a country fills its field and opens the city dialog straight away, continuing the
     * chain.
     */
    private void showCountry() {
        int length = countryList.size();
        showDialog(countryList.toArray(new String[length]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectedCountry = countryList.get(which);
                etCountry.setText(selectedCountry);
                showCity();
            }
        });
    }

    /**
     * Reads cityList, which onCitiesSuccess fills. The dialog shows city names, but the stored
     * selection is the matching city's id.
     */
    private void showCity() {
        List<String> list = new ArrayList<>();
        for (CityItem city : cityList) {
            list.add(city.getName());
        }
        int length = cityList.size();
        showDialog(list.toArray(new String[length]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same index for id and name, so the label shown always matches the id that will
                // be sent.
                selectedCity = cityList.get(which).getCityId();
                etCity.setText(cityList.get(which).getName());
                showSubject();
            }
        });
    }

    /**
     * Opens the subject list, which onContactSubjectsSuccess filled.
     */
    private void showSubject() {
        List<String> list = new ArrayList<>();
        for (BaseContactModel subjects : contactSubjectList) {
            list.add(subjects.getName());
        }
        int length = contactSubjectList.size();
        showDialog(list.toArray(new String[length]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedSubject = contactSubjectList.get(which).getName();
                selectedSubjectCode = contactSubjectList.get(which).getCode();
                etSubject.setText(selectedSubject);
                // Types and details depend on the subject, so choices and lists from an earlier
                // subject are cleared before the new types are requested; otherwise codes that do
                // not belong together could be sent.
                selectedType = null;
                selectedTypeCode = null;
                selectedDetail = null;
                selectedDetailCode = null;
                etType.setText(null);
                etDetail.setText(null);
                contactTypeList = null;
                contactDetailList = null;
                dialog.dismiss();
                getBaseActivty().showProgressBar();
                // The type dialog is not opened here; onContactTypesSuccess opens it once the
                // types for this subject arrive.
                DataManager.getContactTypes(new BaseContactRequest.Builder().subjectCode(selectedSubjectCode).build(), getUuid());
            }
        });
    }

    /**
     * Does nothing when no types have been loaded, or the list is empty, so tapping the type field
     * before choosing a subject has no effect.
     */
    private void showType() {
        if (contactTypeList != null && contactTypeList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (BaseContactModel types : contactTypeList) {
                list.add(types.getName());
            }
            int length = contactTypeList.size();
            showDialog(list.toArray(new String[length]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedType = contactTypeList.get(which).getName();
                    selectedTypeCode = contactTypeList.get(which).getCode();
                    etType.setText(selectedType);
                    dialog.dismiss();
                    getBaseActivty().showProgressBar();
                    // Details are requested with both the subject code and the type code;
                    // onContactDetailsSuccess opens the detail dialog when they arrive.
                    DataManager.getContactDetails(new BaseContactRequest.Builder().subjectCode(selectedSubjectCode).typeCode(selectedTypeCode).build(), getUuid());
                }
            });
        }
    }

    /**
     * The last picker in the chain: it only records the choice and opens no further dialog or
     * request.
     */
    private void showDetail() {
        if (contactDetailList != null && contactDetailList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (BaseContactModel detail : contactDetailList) {
                list.add(detail.getName());
            }
            int length = contactDetailList.size();
            showDialog(list.toArray(new String[length]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedDetail = contactDetailList.get(which).getName();
                    selectedDetailCode = contactDetailList.get(which).getCode();
                    etDetail.setText(selectedDetail);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends the cleaned phone digits, the city id and the three codes, not the display names. The
     * progress bar shown here is hidden in onContactFormSuccess.
     */
    private void sendContactForm() {
        DataManager.sendContactWithUsForm(new ContactFormRequest.Builder()
                .name(nameEditText.getText().toString().trim())
                .lastName(lastNameEditText.getText().toString().trim())
                .email(emailEditText.getText().toString().trim())
                .phoneNumber(getPhoneString())
                .city(selectedCity)
                .subject(selectedSubjectCode)
                .type(selectedTypeCode)
                .detail(selectedDetailCode)
                .message(etMessage.getText().toString().trim())
                .build(), getUuid());
        getBaseActivty().showProgressBar();
    }

    /**
     * Removes only parentheses and spaces, so the mask "(###) ### ####" reduces to its ten digits.
     */
    private String getPhoneString() {
        return phoneEditText.getText().toString().trim().
                replace("(", "").
                replace(")", "").
                replaceAll(" ", "");
    }

    /**
     * Tapping any picker field reopens the chain from that step, so a later choice can be changed
     * without redoing the earlier ones.
     */
    @OnClick({R.id.et_country, R.id.et_city, R.id.et_subject, R.id.et_type, R.id.et_detail, R.id.send_button})
    public void onClick(View v) {
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.et_country:
                showCountry();
                hideKeyboard();
                break;
            case R.id.et_city:
                showCity();
                hideKeyboard();
                break;
            case R.id.et_subject:
                showSubject();
                hideKeyboard();
                break;
            case R.id.et_type:
                showType();
                hideKeyboard();
                break;
            case R.id.et_detail:
                showDetail();
                hideKeyboard();
                break;
            case R.id.send_button:
                if (validateForm()) {
                    sendContactForm();
                } else {
                    // Raw text, not trimmed, is tested here. The scroll to the top only happens
                    // when one of the four typed fields at the top of the form is empty.
                    if (TextUtils.isEmpty(nameEditText.getText().toString()) ||
                            TextUtils.isEmpty(lastNameEditText.getText().toString()) ||
                            TextUtils.isEmpty(emailEditText.getText().toString()) ||
                            TextUtils.isEmpty(phoneEditText.getText().toString())) {
                        // Posting defers the scroll to the view's message queue, so it runs after
                        // the current click handling has finished.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, 0);
                                scrollView.pageScroll(View.FOCUS_UP);
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                    }
                }
                hideKeyboard();
                break;
        }
    }

    /**
     * Closes the keyboard and asks the scroll view to take focus, taking it away from whichever
     * text field had it.
     */
    private void hideKeyboard() {
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        scrollView.requestFocus();
        scrollView.requestFocusFromTouch();
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    /**
     * Paired with onContactSubjectsSuccess: whichever of the two arrives second hides the progress
     * bar shown in onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCitiesSuccess(CitiesResponse response) {
        Log.d(TAG, "onCitiesSuccess: ");
        cityList = response.getCities();
        if (contactSubjectList != null) {
            getBaseActivty().hideProgressBar();
        }
    }

    /**
     * The subject list is loaded once and kept; choosing a subject later reads from it without a
     * new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactSubjectsSuccess(ContactSubjectsResponse response) {
        Log.d(TAG, "onContactSubjectsSuccess: ");
        contactSubjectList = response.getContactSubjects();
        if (cityList != null) {
            getBaseActivty().hideProgressBar();
        }
    }

    /**
     * Hides the progress bar shown when the subject was picked and opens the type dialog at once.
     * If the list is empty, showType shows nothing and the chain stops here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactTypesSuccess(ContactTypesResponse response) {
        Log.d(TAG, "onContactTypesSuccess: ");
        contactTypeList = response.getContactTypes();
        getBaseActivty().hideProgressBar();
        showType();
    }

    /**
     * Hides the progress bar shown when the type was picked and opens the detail dialog, which
     * shows nothing for an empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactDetailsSuccess(ContactDetailsResponse response) {
        Log.d(TAG, "onContactDetailsSuccess: ");
        contactDetailList = response.getContactDetails();
        getBaseActivty().hideProgressBar();
        showDetail();
    }

    /**
     * The progress bar is hidden whatever the result, but only a sent form shows the success
     * alert; its OK button finishes the host activity, which leaves the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactFormSuccess(ContactFormResponse response) {
        Log.d(TAG, "onContactFormSuccess: ");
        getBaseActivty().hideProgressBar();
        if (response.isSent()) {
            AlertUtils.getAlertDialog(getContext(), true, R.string.contact_success_message)
                    .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * b is false when the view loses focus, so each typed field is checked as the user leaves it
     * rather than on every keystroke.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            // Returns early if any of the four bound fields is null, before their ids are
            // compared.
            if (nameEditText == null || lastNameEditText == null || emailEditText == null || phoneEditText == null) {
                return;
            }
            if (view.getId() == nameEditText.getId()) {
                isValidName();
            } else if (view.getId() == lastNameEditText.getId()) {
                isValidLastName();
            } else if (view.getId() == phoneEditText.getId()) {
                isValidPhone();
            } else if (view.getId() == emailEditText.getId()) {
                isValidEmail();
            }
        }
    }

}
