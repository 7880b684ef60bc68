/*
 * Lets the user enter a new payment card and register it with MasterPass. ButterKnife binds the
 * fields, and initialize reads the token, msisdn and reference number that newInstance put in the
 * arguments, then wires the input helpers: a month-year picker for the expiry and a BIN lookup
 * whose answer returns through the EventBus. Saving validates the form, then hands the raw views
 * to MasterPassServices.registerCard, which reports back through the RegisterCardListener methods.
 * A verification request opens an OTP or web view activity, and its OK result, like a direct
 * success, refreshes the card list and closes the screen.
 */
package com.branotra.koton.ui.account.mysavedcards;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.attributes.CardNumberTextListener;
import cardtek.masterpass.attributes.MasterPassEditText;
import cardtek.masterpass.interfaces.RegisterCardListener;
import cardtek.masterpass.response.ServiceError;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.RegisterCardResult;

import com.branotra.koton.R;
import com.branotra.koton.core.MasterpassOTPActivity;
import com.branotra.koton.core.MasterpassWebViewActivity;
import com.branotra.koton.customview.SweetSansRegularChechBox;
import com.branotra.koton.customview.SweetSansRegularTextInputEditText;
import com.branotra.koton.customview.SweetSansRegularTextInputLayout;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.RefreshCardListEvent;
import com.branotra.koton.model.MasterPassTokenModel;
import com.branotra.koton.model.MasterpassCardInfoItem;
import com.branotra.koton.model.response.MasterpassCardInfoResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own date-set listener for the expiry picker and as the MasterPass register-card
 * listener.
 */
public class AddNewCardFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, RegisterCardListener {

    @BindView(R.id.cb_register_master_pass)
    SweetSansRegularChechBox cb_register_master_pass;
    @BindView(R.id.et_cvv)
    MasterPassEditText etCvv;
    @BindView(R.id.et_expire_date)
    SweetSansRegularTextInputEditText etExpireDate;
    @BindView(R.id.et_name_on_cc)
    SweetSansRegularTextInputEditText etNameOnCc;
    @BindView(R.id.til_cvv)
    SweetSansRegularTextInputLayout tilCvv;
    @BindView(R.id.til_expire_date)
    SweetSansRegularTextInputLayout tilExpireDate;
    @BindView(R.id.til_name_on_cc)
    SweetSansRegularTextInputLayout tilNameOnCc;
    @BindView(R.id.tv_save_btn)
    TextView tv_save_btn;
    @BindView(R.id.til_card_name)
    SweetSansRegularTextInputLayout til_card_name;
    @BindView(R.id.et_card_name)
    SweetSansRegularTextInputEditText et_card_name;
    @BindView(R.id.et_cc_number_masterpass)
    MasterPassEditText et_cc_number_masterpass;
    @BindView(R.id.til_cc_number_masterpass)
    SweetSansRegularTextInputLayout til_cc_number_masterpass;

    /**
     * Argument keys shared by newInstance, which writes them, and initialize, which reads them
     * back.
     */
    private static final String BUNDLE_KEY_MASTERPASS_TOKEN = "BUNDLE_KEY_MASTERPASS_TOKEN";
    private static final String BUNDLE_KEY_MSISDN = "BUNDLE_KEY_MSISDN";
    private static final String BUNDLE_KEY_REF_NO = "BUNDLE_KEY_REF_NO";

    private String masterpassToken;


    /**
     * The last date chosen in the picker; these stay zero until the first pick, after which the
     * picker reopens at that date.
     */
    private int lastDayOfMonth;
    private int lastMonth;
    private int lastYear;
    /**
     * Created in initialize from the msisdn argument and used for every registration attempt.
     */
    private MasterPassServices masterpassServices;
    private String msisdn;
    private String refNo;

    /**
     * Packs the token and msisdn from the model, plus refNo, into the arguments, so they survive
     * fragment recreation and are read back in initialize.
     */
    public static AddNewCardFragment newInstance(MasterPassTokenModel masterPassTokenModel, String refNo) {
        Bundle bundle = new Bundle();
        AddNewCardFragment frag = new AddNewCardFragment();
        bundle.putString(BUNDLE_KEY_MASTERPASS_TOKEN, masterPassTokenModel.getToken());
        bundle.putSerializable(BUNDLE_KEY_MSISDN, masterPassTokenModel.getMsisdn());
        bundle.putSerializable(BUNDLE_KEY_REF_NO, refNo);
        frag.setArguments(bundle);
        return frag;
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackPressed() {
        // The back arrow and every successful save leave the screen through the activity's back
        // handling.
        Objects.requireNonNull(getActivity()).onBackPressed();
    }


    @OnClick(R.id.tv_save_btn)
    public void onSaveButtonClick() {
        // Validation stops at the first bad field; only when all fields pass is the progress bar
        // shown and the request sent.
        if (isFormValid()) {
            showProgressBar();
            // The card number, CVV and checkbox are passed as views rather than text, and this
            // fragment receives the outcome as the RegisterCardListener.
            masterpassServices.registerCard(masterpassToken,
                    et_cc_number_masterpass, getExpirationMonth(),
                    getExpirationYear(), et_card_name.getText().toString().trim(), refNo,
                    etNameOnCc.getText().toString().trim(), etCvv, cb_register_master_pass, this);
        }
    }

    /**
     * The field holds MM/YY, for example 05/27: without the slash it is 0527, characters 2 to 4
     * give 27, and the result is 2027.
     */
    private int getExpirationYear() {
        return Integer.valueOf("20".concat(etExpireDate.getText().toString().replace("/", "").substring(2, 4)));
    }

    /**
     * The first two characters are the month, so 05/27 gives 5.
     */
    private int getExpirationMonth() {
        return Integer.valueOf(etExpireDate.getText().toString().substring(0, 2));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering before initialize puts the subscriber in place before the card number
        // watcher can start a BIN lookup.
        registerEventBus();
        initialize();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_new_card;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so responses stop arriving once the views
        // are gone.
        unregisterEventBus();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        lastYear = year;
        lastMonth = month;
        lastDayOfMonth = dayOfMonth;
        etExpireDate.setText(getMonthString(month).concat("/").concat(String.valueOf(year % 100)));
    }

    private String getMonthString(int month) {
        // Converts the zero-based month to a two-digit string: 4 becomes 05 and 11 becomes 12.
        if ((month + 1) > 9) {
            return String.valueOf(month + 1);
        }
        return "0".concat(String.valueOf(month + 1));
    }

    private void showExpireDatePicker() {
        // Zero in lastYear means nothing has been picked yet, so today is used.
        int year = lastYear == 0 ? Calendar.getInstance().get(Calendar.YEAR) : lastYear;
        int month = lastYear == 0 ? Calendar.getInstance().get(Calendar.MONTH) : lastMonth;
        // The day falls back on its own field; with the day spinner hidden, it only sets the
        // picker's starting date.
        int dayOfMonth = lastDayOfMonth == 0 ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : lastDayOfMonth;
        final DatePickerDialog picker = AlertUtils.createDatePicker(getContext(), this, year, month, dayOfMonth);
        // Hide the day spinner so only month and year can be picked
        int daySpinnerId = getContext().getResources().getIdentifier("android:id/day", null, null);
        // getIdentifier returns 0 when no such resource exists, and the spinner may also be absent
        // from the picker's layout; in either case the full picker is shown.
        if (daySpinnerId != 0) {
            View daySpinner = picker.getDatePicker().findViewById(daySpinnerId);
            if (daySpinner != null) {
                daySpinner.setVisibility(View.GONE);
            }
        }
        // The OK button reads the picker directly and routes through onDateSet, the same path the
        // dialog's own date listener uses.
        picker.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = picker.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                onDateSet(datePicker, year, month, day);
            }
        });

        // Cancel does nothing beyond the dialog's own dismissal, so the field is left unchanged.
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        Calendar calendar = Calendar.getInstance();
        // The latest selectable date is fifteen years from today.
        calendar.set(Calendar.getInstance().get(Calendar.YEAR) + 15, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        // The earliest selectable date is ten seconds before the current time, which keeps past
        // months out of reach.
        picker.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 10000);

        picker.show();
    }

    private boolean isFormValid() {
        // All errors are cleared first, so the only error left showing is the one for the field
        // that fails in this run.
        tilCvv.setError(null);
        tilExpireDate.setError(null);
        tilNameOnCc.setError(null);
        til_cc_number_masterpass.setError(null);
        til_card_name.setError(null);
        String expireDate = etExpireDate.getText().toString().replace("/", "");
        String nameOnCc = etNameOnCc.getText().toString().trim();
        String cardName = et_card_name.getText().toString().trim();

        if (!et_cc_number_masterpass.validate()) {
            til_cc_number_masterpass.setError("Lütfen Kredi Karti Numarasını kontrol ediniz.");
            return false;
        }
        // Once the slash is removed, a picked date is four characters long, for example 0527; an
        // empty field fails here.
        if (expireDate.length() != 4) {
            tilExpireDate.setError("Lütfen son kullanma tarihi seçiniz");
            return false;
        }
        if (!etCvv.validate()) {
            tilCvv.setError("Lütfen CVV kodunuzu giriniz.");
            return false;
        }
        if (nameOnCc.length() == 0) {
            tilNameOnCc.setError("Lütfen kart üzerindeki isim alanını giriniz.");
            return false;
        }
        if (!ValidationUtils.isContainingOnlyLetters(nameOnCc)) {
            tilNameOnCc.setError("Lütfen sadece harf giriniz.");
            return false;
        }
        if (cardName.length() == 0) {
            til_card_name.setError("Lütfen kart ismi alanını giriniz.");
            return false;
        }
        return true;
    }

    private void initialize() {
        // These arguments come from newInstance, and getArguments is not null-checked, so the
        // fragment must be created through newInstance.
        masterpassToken = getArguments().getString(BUNDLE_KEY_MASTERPASS_TOKEN);
        msisdn = getArguments().getString(BUNDLE_KEY_MSISDN);
        refNo = getArguments().getString(BUNDLE_KEY_REF_NO);

        masterpassServices = new MasterPassServices(getContext(), msisdn);
        etNameOnCc.addTextChangedListener(new ValidateOnInputChangeTextWatcher());
        et_card_name.addTextChangedListener(new ValidateOnInputChangeTextWatcher());
        Typeface sweetSansRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/SweetSans-Regular.ttf");
        et_cc_number_masterpass.setTypeface(sweetSansRegular);

        // The expiry field takes no keyboard input or focus, so only the picker can set its MM/YY
        // text, which the parsing methods rely on.
        etExpireDate.setFocusable(false);
        etExpireDate.setFocusableInTouchMode(false);
        etExpireDate.setKeyListener(null);

        etExpireDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpireDatePicker();
            }
        });

        et_cc_number_masterpass.setCardTypeCallback(new CardNumberTextListener() {
            @Override
            public void getFirstChar(char cardBin) {
            }

            @Override
            public void getFirst6Chars(String bin) {
                // The lookup sends the six-digit BIN followed by two asterisks, tagged with this
                // fragment's uuid so that onMasterpassCardInfoResponse can recognise the reply.
                ArrayList<String> cardBinList = new ArrayList<>();
                cardBinList.add(bin + "**");
                DataManager.getMasterpassCardInfos(getUuid(), cardBinList);
            }

            @Override
            public void cancelInstallment() {

            }
        });
        et_cc_number_masterpass.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_cc_number_masterpass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Next on the card number opens the expiry picker; returning false lets the
                // default Next handling still run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etExpireDate.performClick();
                    return false;
                }
                return false;
            }
        });
        etCvv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etCvv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Next on the CVV performs a click on the card name field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_card_name.performClick();
                    return false;
                }
                return false;
            }
        });
        cb_register_master_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables the save button at full opacity and shows the card name
                // field; unchecking it hides the field and dims and disables the button.
                if (isChecked) {
                    tv_save_btn.setClickable(true);
                    tv_save_btn.setAlpha(1f);
                    et_card_name.setVisibility(View.VISIBLE);

                } else {
                    et_card_name.setVisibility(View.GONE);
                    tv_save_btn.setClickable(false);
                    tv_save_btn.setAlpha(.5f);

                }
            }
        });
    }

    @Subscribe
    public void onMasterpassCardInfoResponse(MasterpassCardInfoResponse response) {
        // Replies meant for other screens carry a different uuid and are ignored.
        if (response.getUuid().equals(getUuid())) {
            if (response.getCardInfos() != null && response.getCardInfos().size() > 0) {
                // Only the first card info item is used; its title pre-fills the card name.
                MasterpassCardInfoItem item = (MasterpassCardInfoItem) response.getCardInfos().get(0);
                et_card_name.setText(item.getTitle());
            }

        }
    }


    /**
     * Attached to the name-on-card and card name fields; any edit to them clears the error on
     * every field.
     */
    private class ValidateOnInputChangeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tilCvv.setError(null);
            tilExpireDate.setError(null);
            tilNameOnCc.setError(null);
            til_cc_number_masterpass.setError(null);
            til_card_name.setError(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, which leaves the form open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 3300 and 3333 are the request codes that onVerifyUser passes to the OTP and web
                // view activities; both end the same way as a direct success.
                case 3300:
                    getBaseActivty().showSnackbar(getContext().getString(R.string.card_saved_to_masterpass));
                    EventBus.getDefault().post(new RefreshCardListEvent());
                    onBackPressed();
                    break;
                case 3333:
                    getBaseActivty().showSnackbar(getContext().getString(R.string.card_saved_to_masterpass));
                    EventBus.getDefault().post(new RefreshCardListEvent());
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(RegisterCardResult registerCardResult) {
        // Views are touched only inside runOnUiThread. If the fragment is already detached when
        // the result arrives, the result is dropped.
        runOnUiThreadIfAttached(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                getBaseActivty().showSnackbar(getContext().getString(R.string.card_saved_to_masterpass));
                EventBus.getDefault().post(new RefreshCardListEvent());
                // After a success, the card list listeners are told to refresh before the screen
                // closes.
                onBackPressed();

            }
        });
    }

    @Override
    public void onVerifyUser(final ServiceResult serviceResult) {
        runOnUiThreadIfAttached(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                if (serviceResult.getResponseCode().equals("5010")) {
                    Intent intent=new Intent(getContext(), MasterpassWebViewActivity.class);
                    intent.putExtra("INTENT_KEY_MSISDN",msisdn);
                    startActivityForResult(intent,3333);
                }else{
                    Intent intent = new Intent(getContext(), MasterpassOTPActivity.class);
                    intent.putExtra("INTENT_KEY_REF_NO", refNo);
                    intent.putExtra("INTENT_KEY_MSISDN", msisdn);
                    // Only code 5001 makes the OTP screen start from its second step.
                    if (serviceResult.getResponseCode().equals("5001")) {
                        intent.putExtra("INTENT_KEY_START_FROM_STEP_TWO", true);
                    } else {
                        intent.putExtra("INTENT_KEY_START_FROM_STEP_TWO", false);
                    }
                    startActivityForResult(intent, 3300);
                }
            }
        });
    }

    @Override
    public void onServiceError(final ServiceError serviceError) {
        runOnUiThreadIfAttached(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                getBaseActivty().showRedSnackbar(getContext().getString(R.string.card_saved_to_masterpass_error));
                Log.e("ERROR", serviceError.getResponseDesc());
            }
        });
    }

    @Override
    public void onInternalError(final cardtek.masterpass.response.InternalError iError) {
        runOnUiThreadIfAttached(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                getBaseActivty().showRedSnackbar(getContext().getString(R.string.card_saved_to_masterpass_error));
                Log.e("ERROR", iError.getErrorDesc());
            }
        });
    }
}
