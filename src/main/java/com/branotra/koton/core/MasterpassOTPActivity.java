/*
 * Collects a one-time code for a Masterpass transaction, identified by a reference number, and
 * returns the resulting token to the caller. onCreate reads the reference number and msisdn from
 * the launching intent, builds the MasterPassServices instance shared by validate and resend
 * calls, and starts a three-minute countdown. The OK button or the keyboard's Done action
 * validates the entered code, and the resend button requests a new code. A validation answer
 * either finishes with RESULT_OK and a token extra, or moves the two-step indicator to step two
 * and restarts the timer for a second code. Every service callback switches to the UI thread
 * before touching views.
 */
package com.branotra.koton.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.attributes.MasterPassEditText;
import cardtek.masterpass.interfaces.ResendOtpListener;
import cardtek.masterpass.interfaces.ValidateTransactionListener;
import cardtek.masterpass.response.InternalError;
import cardtek.masterpass.response.ServiceError;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.ResendOtpResult;
import cardtek.masterpass.results.ValidateTransactionResult;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

public class MasterpassOTPActivity extends BaseActivity {

    /**
     * Extra key for the transaction reference number that is passed to both validateTransaction
     * and resendOtp.
     */
    public static final String INTENT_KEY_REF_NO = "INTENT_KEY_REF_NO";

    /**
     * When true, the screen opens already on step two, using the same view changes that
     * onVerifyUser applies later.
     */
    public static final String INTENT_KEY_START_FROM_STEP_TWO = "INTENT_KEY_START_FROM_STEP_TWO";
    public static final int REQUEST_CODE_VERIFY_MASTERPASS_SAVED_CARD_OTP = 1001;
    public static final int REQUEST_CODE_MASTERPASS_NEW_CARD_PURCHASE_OTP = 9090;
    public static final int REQUEST_CODE_VERIFY_REGISTER_CARD_OTP = 3300;
    public static final int REQUEST_CODE_MASTERPASS_COMPLETE_REGISTER_OTP = 1111;
    public static final int REQUEST_CODE_LINK_CARD_OTP = 9999;

    @BindView(R.id.tv_step_one)
    TextView tv_step_one;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_step_two)
    TextView tv_step_two;
    @BindView(R.id.tv_otp_text)
    TextView tv_otp_text;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.et_otp)
    MasterPassEditText et_otp;
    @BindView(R.id.til_otp)
    TextInputLayout til_otp;

    /**
     * Created once in onCreate from the msisdn and reused by every validate and resend call.
     */
    MasterPassServices masterPassServices;

    String msisdn;
    String refNo;

    /**
     * One timer is reused throughout. Each successful resend or step-two transition cancels and
     * restarts it, and a successful validation cancels it so the expiry popup cannot appear after
     * the result is set.
     */
    CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_masterpass_otp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a plain launch shows step one.
        boolean startFromStepTwo = getIntent().getBooleanExtra(INTENT_KEY_START_FROM_STEP_TWO, false);

        if (startFromStepTwo) {
            tv_step_two.setBackground(ContextCompat.getDrawable(this, R.drawable.black_circle));
            tv_step_two.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_step_one.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_done_green));
            tv_step_one.setText("");
            tv_otp_text.setText(R.string.otp_message_2);

        }

        // 180000 ms with 1000 ms ticks gives a three-minute window, and tv_time is updated about
        // once a second.
        timer = new CountDownTimer(180000, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 179999 ms is shown as 179 seconds ("02:59").
                int seconds = (int) (millisUntilFinished / 1000);
                // The binding's unbind sets tv_time to null, and the timer can still tick after
                // that.
                if (tv_time != null) {
                    tv_time.setText(getStringForSeconds(seconds));
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the user can resend, which restarts the timer on success, or
                // close the screen.
                showTimerFinishedPopup();
            }

            private void showTimerFinishedPopup() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alert = AlertUtils.getAlertDialog(MasterpassOTPActivity.this, false, getString(R.string.timer_finish_error));
                        alert.setPositiveButton(R.string.resend_alt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onResend();
                            }
                        });

                        alert.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        // Skips the dialog when the activity is already closing.
                        if (!isFinishing())
                            alert.create().show();
                    }
                });
            }
        };
        timer.start();

        refNo = getIntent().getStringExtra(INTENT_KEY_REF_NO);
        msisdn = getIntent().getStringExtra(MasterpassWebViewActivity.INTENT_KEY_MSISDN);

        masterPassServices = new MasterPassServices(this, msisdn);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SweetSans-Regular.ttf");
        et_otp.setTypeface(typeface);

        // Done on the keyboard goes through tv_ok, so the same validation and debounced click path
        // runs. Returning false leaves the IME's own handling in place.
        et_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    tv_ok.performClick();
                }
                return false;
            }
        });
    }


    @OnClick(R.id.tv_ok)
    public void onOKClik() {
        // Stops here with an inline field error when nothing was typed.
        if (!isValid()) return;
        DeviceUtils.hideKeyboard(this, et_otp);
        showProgressBar();

        // The code is read from the MasterPassEditText itself rather than passed as a string, and
        // refNo ties it to the transaction.
        masterPassServices.validateTransaction(et_otp, refNo, new ValidateTransactionListener() {
            @Override
            public void onSuccess(ValidateTransactionResult validateTransactionResult) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        // Cancelling here keeps the expiry popup from showing after the result is
                        // set.
                        timer.cancel();
                        Intent intent = new Intent();
                        // The token goes under the web-view activity's key, so callers read one
                        // key for both flows.
                        intent.putExtra(MasterpassWebViewActivity.INTENT_DATA_TOKEN, validateTransactionResult.getToken());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onVerifyUser(ServiceResult serviceResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        tv_step_two.setBackground(ContextCompat.getDrawable(MasterpassOTPActivity.this, R.drawable.black_circle));
                        tv_step_two.setTextColor(ContextCompat.getColor(MasterpassOTPActivity.this, R.color.white));
                        tv_step_one.setBackground(ContextCompat.getDrawable(MasterpassOTPActivity.this, R.drawable.ic_done_green));
                        tv_step_one.setText("");
                        tv_otp_text.setText(R.string.otp_message_2);

                        et_otp.clear();
                        timer.cancel();
                        timer.start();


                    }
                });

            }

            @Override
            public void onServiceError(ServiceError serviceError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();

                        // Errors only show a dialog. The screen stays open, so the user can retry
                        // with the same refNo.
                        AlertDialog.Builder alert = AlertUtils.getAlertDialog(MasterpassOTPActivity.this, true, serviceError.getResponseDesc());
                        alert.setPositiveButton(R.string.alert_ok, null);
                        // The answer can come after the user has left the screen.
                        if (!isFinishing())
                            alert.create().show();
                    }
                });

            }

            @Override
            public void onInternalError(InternalError internalError) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        AlertDialog.Builder alert = AlertUtils.getAlertDialog(MasterpassOTPActivity.this, true, internalError.getErrorDesc());
                        alert.setPositiveButton(R.string.alert_ok, null);
                        // The answer can come after the user has left the screen.
                        if (!isFinishing())
                            alert.create().show();
                    }
                });

            }
        });

    }

    /**
     * Only checks that something was entered. Length 0 sets the error and focuses the field; any
     * other length clears an earlier error.
     */
    private boolean isValid() {
        if (et_otp.getLength() == 0) {
            AlertUtils.setErrorWithFocus(til_otp, getString(R.string.warn_otp_empty));
            return false;
        } else {
            til_otp.setError(null);
        }
        return true;

    }

    /**
     * Formats seconds as mm:ss. For example, 125 gives min 2 and sec 5, so "02:05", and 59 gives
     * "00:59". The fixed leading "0" fits single-digit minutes, which holds for the 180-second
     * timer.
     */
    private String getStringForSeconds(int second) {
        int min = second / 60;
        int sec = second % 60;

        String result = "0" + min + ":";
        if (sec > 9) {
            result += String.valueOf(sec);
        } else {
            result += "0" + sec;
        }

        return result;
    }

    /**
     * Also called from the timer-expiry popup. On success the field is cleared and the timer
     * restarts. A service error only hides the progress bar, while an internal error also posts a
     * NetworkErrorEvent on the default EventBus.
     */
    @OnClick(R.id.tv_resend)
    public void onResend() {
        showProgressBar();
        masterPassServices.resendOtp(refNo, new ResendOtpListener() {
            @Override
            public void onSuccess(ResendOtpResult resendOtpResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        et_otp.clear();
                        timer.cancel();
                        timer.start();

                    }
                });

            }

            @Override
            public void onServiceError(ServiceError serviceError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                });
            }

            @Override
            public void onInternalError(InternalError internalError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new NetworkErrorEvent());
                        hideProgressBar();
                    }
                });
            }
        });

    }

    /**
     * Also bound to the back arrow. Both paths finish without calling setResult, so the caller
     * receives RESULT_CANCELED.
     */
    @Override
    @OnClick({R.id.iv_back_arrow})
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
