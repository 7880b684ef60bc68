/*
 * Screen for looking up an order by its order number and a phone number, with an optional email.
 * validateForm checks the input and runs from both the send button and the keyboard's send action.
 * When it passes, the request goes to DataManager.trackOrder with the fragment's uuid, and a
 * progress bar stays up until a TrackOrderResponse arrives over EventBus. Registration is tied to
 * onStart and onStop, so the response is received only while the fragment is started. The result
 * is shown by adding a CheckoutSuccessFragment inside this fragment's child container.
 */
package com.branotra.koton.ui.account.trackorder;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.model.request.TrackOrderRequest;
import com.branotra.koton.model.response.TrackOrderResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.basket.CheckoutSuccessFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.PhoneNumberTextWatcher;
import com.branotra.koton.utils.ValidationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrackOrderFragment extends BaseFragment implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    @BindView(R.id.order_no_edit_text)
    EditText orderNo;
    @BindView(R.id.order_no_input_layout)
    TextInputLayout orderNoInputLayout;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.email_input_layout)
    TextInputLayout emailEditTextInputLayout;
    @BindView(R.id.phone_edit_text)
    EditText phoneEditText;
    @BindView(R.id.phone_input_layout)
    TextInputLayout phoneEditTextInputLayout;

    public static TrackOrderFragment newInstance() {
        return new TrackOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_track_order;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watcher formats typed digits with the given mask. getPhoneString and onSaveClick
        // strip spaces and parentheses again before checking or sending, so the mask may contain
        // only those separator characters.
        phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher("(###) ### ####"));
        phoneEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        hideSoftKeyboard();
        // All three fields share one focus listener, so the keyboard can be hidden once none of
        // them holds focus.
        orderNo.setOnFocusChangeListener(this);
        emailEditText.setOnFocusChangeListener(this);
        phoneEditText.setOnFocusChangeListener(this);
        // Only the email and phone fields can trigger sending from the keyboard; the order number
        // field has no editor action listener.
        emailEditText.setOnEditorActionListener(this);
        phoneEditText.setOnEditorActionListener(this);
    }

    /**
     * Gives the phone text with spaces and parentheses removed, e.g. "(532) 123 4567" becomes
     * "5321234567".
     */
    private String getPhoneString() {
        return phoneEditText.getText().toString().trim().replace(" ", "").replace("(", "").replace(")", "");
    }

    /**
     * Checks the order number, then the email, then the phone, and stops at the first failure with
     * that field's error shown. Errors on fields that already passed are cleared. Returns true
     * only when every check passes.
     */
    private boolean validateForm() {
        final String email = emailEditText.getText().toString().trim();
        final String phone = getPhoneString();
        if (TextUtils.isEmpty(orderNo.getText().toString().trim())) {
            AlertUtils.setErrorWithFocus(orderNoInputLayout, getString(R.string.string_extension_enter_order_number));
            return false;
        } else {
            orderNoInputLayout.setError(null);
        }
        // Email is optional. An empty one clears its error and skips both checks. A non-empty one
        // must pass the format check, then the length check against bounds 6 and 127, the same
        // numbers shown in the warning.
        if (!TextUtils.isEmpty(email)) {
            if (!ValidationUtils.isValidEmail(email)) {
                AlertUtils.setErrorWithFocus(emailEditTextInputLayout, getString(R.string.string_extension_enter_valid_email));
                return false;
            }
            if (ValidationUtils.isLesserOrBigger(email, 6, 127)) {
                AlertUtils.setErrorWithFocus(emailEditTextInputLayout, getString(R.string.warn_email_length, 6, 127));
                return false;
            }
            emailEditTextInputLayout.setError(null);
        } else {
            emailEditTextInputLayout.setError(null);
        }

        // The phone is required; an empty value fails without moving focus, unlike the other
        // failures.
        if (getPhoneString().isEmpty()) {
            AlertUtils.setErrorWithoutFocus(phoneEditTextInputLayout, getString(R.string.string_extension_enter_your_phone_number));
            return false;
        }

        // Mobile numbers must have 10 digits and start with 5
        if (getPhoneString().length() > 0) {
            // Example: "5321234567" passes, while "05321234567" (11 digits) or "4321234567"
            // (starts with 4) fails.
            if (getPhoneString().length() != 10 || !getPhoneString().substring(0, 1).equals("5")) {
                AlertUtils.setErrorWithFocus(phoneEditTextInputLayout, getString(R.string.string_extension_enter_valid_phone_number));
                return false;
            }
        }
        phoneEditTextInputLayout.setError(null);
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            AlertUtils.getAlertDialog(getContext(), true, getString(R.string.order_tracking_cell_phone_number_placeholder))
                    .setPositiveButton(R.string.alert_ok, null).create().show();
            return false;
        }
        return true;
    }

    @OnClick(R.id.send_button)
    public void onSaveClick() {
        // The progress bar shown here is hidden again in onTrackOrderSuccess.
        if (validateForm()) {
            showProgressBar();
            // The phone is sent in the same stripped form getPhoneString produces; the email is
            // sent trimmed and may be empty.
            DataManager.trackOrder(new TrackOrderRequest.Builder()
                            .orderId(orderNo.getText().toString().trim())
                            .email(emailEditText.getText().toString().trim())
                            .phone(phoneEditText.getText().toString().trim()
                                            .replace(" ", "")
                                            .replace("(", "")
                                            .replace(")", "")
                            ).build(),
                    getUuid());
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
        getActivity().onBackPressed();
    }

    /**
     * The child transaction adds the result fragment over the form rather than replacing it and
     * records it on the child back stack. Only after that is this fragment posted in a
     * PushFragmentToPopBackStackEvent.
     */
    @Subscribe
    public void onTrackOrderSuccess(TrackOrderResponse trackOrderResponse){
        hideProgressBar();
        CheckoutSuccessFragment checkoutSuccessFragment = CheckoutSuccessFragment.newInstance(trackOrderResponse.getOrderDetail(), false,true,null);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, checkoutSuccessFragment, checkoutSuccessFragment.TAG).addToBackStack(null).commit();

        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Ignores which view changed. The null checks cover calls after unbind has cleared the
        // fields, and the keyboard is hidden only when none of the three fields has focus.
        if (emailEditText != null && phoneEditText != null && orderNo != null && !emailEditText.hasFocus() && !phoneEditText.hasFocus() && !orderNo.hasFocus()) {
            DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSaveClick();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after a send attempt.
        return false;
    }
}
