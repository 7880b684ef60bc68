/*
 * Collects an email, checks it locally and asks DataManager to send the reset mail. The outcome
 * returns on the main thread as ResetPasswordSuccess or ResetPasswordError. On success a dialog
 * appears whose OK closes the activity. On error the message is shown and the form stays for
 * another try. Subscriptions run from onStart to onStop, so answers posted while the activity is
 * stopped do not reach it unless they are sticky.
 */
package com.branotra.koton.ui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.ResetPasswordError;
import com.branotra.koton.events.ResetPasswordSuccess;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends the reset-password email for the address typed. A refusal is this activity's
 * NetworkErrorEvent, shown by BaseActivity.
 */
public class ForgotPasswordActivity extends BaseActivity {

    EditText emailEditText;
    TextInputLayout emailTextInputLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.login_forgot_password);
        emailEditText = findViewById(R.id.email_edit_text);
        emailTextInputLayout = findViewById(R.id.email_text_input_layout);
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    private void onSendClick() {
        // Trimmed, so an address typed with spaces around it passes and is sent without them, and
        // spaces alone count as empty.
        String email = emailEditText.getText().toString().trim();
        // Checks emptiness before format so the message names the actual problem. Each failure
        // sets the error on the field and focuses it.
        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_not_empty_email));
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithFocus(emailTextInputLayout, getString(R.string.string_extension_enter_valid_email));
        } else {
            // Clears any earlier error before sending, so a valid retry does not keep the old
            // message.
            emailTextInputLayout.setError(null);
            showProgressBar();
            // The getUuid() value is sent along with the email.
            DataManager.resetPassword(email, getUuid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordSuccess(ResetPasswordSuccess event) {
        hideProgressBar();
        // OK finishes the activity, ending the flow after a successful request.
        AlertUtils.getAlertDialog(this, false, R.string.forgot_password_success_message)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordError(ResetPasswordError event) {
        hideProgressBar();
        // Shows the error event's own message; the typed address is kept.
        AlertUtils.getAlertDialog(this, true, event.getErrorMessage()).setPositiveButton(R.string.alert_ok, null).show();
    }
}
