/*
 * Lets a shopper ask to be notified about a size. The caller's size list arrives through the
 * fragment arguments, and the size field opens an inline number picker built from that list. The
 * send button validates email, phone and the chosen size before asking DataManager to subscribe.
 * The reply comes back on the default EventBus and is matched to this screen by the uuid sent with
 * the request. selectedSizeProductId is the state shared by the picker listeners, the validation
 * and the request.
 */
package com.branotra.koton.ui.productlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.model.response.SubscribeSizeReminderResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.PhoneNumberTextWatcher;
import com.branotra.koton.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SizeReminderFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the size list and onViewCreated reads it back.
     */
    private static final String BK_SIZE_LIST = "BK_SIZE_LIST";
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.til_email)
    TextInputLayout til_email;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.til_phone)
    TextInputLayout til_phone;
    @BindView(R.id.et_size)
    EditText et_size;
    @BindView(R.id.til_size)
    TextInputLayout til_size;
    @BindView(R.id.scrollView)
    LinearLayout scrollView;
    @BindView(R.id.np_size)
    NumberPicker np_size;
    List<SizeListItemModel> sizeList;
    /**
     * Product-size id of the picked entry. It stays null until a picker listener sets it, and
     * validateForm treats null as no size chosen.
     */
    String selectedSizeProductId;

    public static SizeReminderFragment newInstance(List<SizeListItemModel> sizeList) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList so the stored value is a Serializable type whichever List
        // implementation the caller passes.
        bundle.putSerializable(BK_SIZE_LIST, new ArrayList<>(sizeList));
        SizeReminderFragment fragment = new SizeReminderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_size_reminder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getArguments() != null) {
            sizeList = (List<SizeListItemModel>) getArguments().getSerializable(BK_SIZE_LIST);
        }
        et_phone.addTextChangedListener(new PhoneNumberTextWatcher("(###) ### ####"));
        et_phone.setRawInputType(InputType.TYPE_CLASS_PHONE);
        // Removing the key listener stops the size field from accepting typed text, so a size can
        // only come from the picker.
        et_size.setKeyListener(null);
        et_size.setOnClickListener(v -> {
            showSizeDialog();
            DeviceUtils.hideKeyboard(getActivity(), et_email);
            DeviceUtils.hideKeyboard(getActivity(), et_phone);
        });
        // Tapping the form container closes the picker if it is open, so a tap outside the wheel
        // dismisses it.
        scrollView.setClickable(true);
        scrollView.setOnClickListener(v -> {
            if (np_size.getVisibility() == View.VISIBLE)
                np_size.setVisibility(View.GONE);
        });
    }

    private void showSizeDialog() {
        np_size.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_size.setVisibility(View.VISIBLE);
        // The displayed labels are cleared before the range changes, so the picker never pairs the
        // new range with a label array from an earlier call.
        np_size.setDisplayedValues(null);
        np_size.setMinValue(0);
        // Indices map one to one onto sizeList: with three sizes the range is 0 to 2, and index 2
        // shows the third item's value.
        np_size.setMaxValue(sizeList.size() - 1);
        np_size.setWrapSelectorWheel(false);
        String sizeArr[] = new String[sizeList.size()];
        for (int i = 0; i < sizeList.size(); i++) {
            sizeArr[i] = sizeList.get(i).getValue();
        }
        np_size.setDisplayedValues(sizeArr);
        np_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value-change listener fires only when the wheel moves, so a tap without
                // scrolling would select nothing. This falls back to the first entry, index 0,
                // which is the one shown at the start.
                if (TextUtils.isEmpty(selectedSizeProductId)) {
                    selectedSizeProductId = sizeList.get(0).getProdSizeId();
                    et_size.setText(sizeList.get(0).getValue());
                }
                np_size.setVisibility(View.GONE);
            }
        });
        np_size.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedSizeProductId = sizeList.get(newVal).getProdSizeId();
                et_size.setText(sizeList.get(newVal).getValue());
            }
        });

    }

    @Subscribe
    public void onSubscribeSizeReminderResponse(SubscribeSizeReminderResponse response) {
        hideProgressBar();
        // The progress bar is hidden for any response of this type, but only a response carrying
        // this fragment's uuid shows the success dialog. Replies to requests made under another
        // uuid produce no dialog.
        if (response.getUuid().equals(getUuid())) {
            AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(getContext(), false,
                    getString(R.string.inform_size_process_completed_successfully));
            alertDialog.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the dialog leaves the screen through the activity's back
                    // handling.
                    getActivity().onBackPressed();
                }
            });
            alertDialog.show();
        }

    }

    @OnClick(R.id.tv_send)
    public void onSendClick() {
        if (validateForm()) {
            showProgressBar();
            // getUuid() travels with the request so the response handler above can recognise its
            // own reply.
            DataManager.subscribeSizeReminder(getEmailString(), getPhoneString(), selectedSizeProductId, getUuid());
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
        getActivity().onBackPressed();
    }

    /**
     * The checks run email, then phone, then size, and stop at the first failure, so only one new
     * error appears per attempt. Each field that passes has its earlier error cleared before the
     * next check runs.
     */
    private boolean validateForm() {
        String email = getEmailString();
        getPhoneString();

        //Email
        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithFocus(til_email, getString(R.string.string_extension_enter_not_empty_email));
            return false;
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithFocus(til_email, getString(R.string.string_extension_enter_valid_email));
            return false;
        } else if (ValidationUtils.isLesserOrBigger(email, 6, 127)) {
            AlertUtils.setErrorWithFocus(til_email, getString(R.string.warn_email_length,
                    6, 127));
            return false;
        } else {
            til_email.setError(null);
        }

        //Phone
        if (getPhoneString().isEmpty()) {
            AlertUtils.setErrorWithoutFocus(til_phone, getString(R.string.string_extension_enter_your_phone_number));
            return false;
        } else if (getPhoneString().length() > 0 &&
                (getPhoneString().length() != 10 || !getPhoneString().substring(0, 1).equals("5"))) {
            AlertUtils.setErrorWithFocus(til_phone, getString(R.string.string_extension_enter_valid_phone_number));
            return false;
        } else
            til_phone.setError(null);

        //Size
        if (selectedSizeProductId == null) {
            AlertUtils.setErrorWithFocus(til_size, "Telefon beden seçiniz.");
            return false;
        } else
            til_size.setError(null);

        return true;
    }

    private String getEmailString() {
        return et_email.getText().toString().trim();
    }

    private String getPhoneString() {
        // Removes the spaces and parentheses added by the phone mask, leaving only the typed
        // characters for validation and the request.
        return et_phone.getText().toString().trim().
                replace(" ", "").replace("(", "").replace(")", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so a destroyed view no longer receives
        // responses.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
