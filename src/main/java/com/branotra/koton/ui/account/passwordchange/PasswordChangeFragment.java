/*
 * Validates three password fields, then sends the old and new password through DataManager tagged
 * with this screen's UUID. The reply is shown in a dialog whose OK button goes back. The EventBus
 * subscription lasts from onStart to onStop, so a reply that arrives while the screen is stopped
 * waits as a sticky event and is delivered on the next onStart.
 */
package com.branotra.koton.ui.account.passwordchange;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.request.ChangePasswordRequest;
import com.branotra.koton.model.response.ChangePasswordResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Changes the signed-in customer's password. The result comes back sticky, as a
 * ChangePasswordResponse or a NetworkErrorEvent (shown by BaseFragment).
 */
public class PasswordChangeFragment extends BaseFragment {

    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.til_old_password)
    TextInputLayout tilOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.til_new_password)
    TextInputLayout tilNewPassword;
    @BindView(R.id.et_new_password_again)
    EditText etNewPasswordAgain;
    @BindView(R.id.til_new_password_again)
    TextInputLayout tilNewPasswordAgain;

    public static PasswordChangeFragment newInstance() {
        return new PasswordChangeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_change;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here at once delivers any sticky ChangePasswordResponse posted while the
        // screen was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks in order that the old password is non-empty, the new password is non-empty, and the
     * repeat equals the new password. It stops at the first failure with an error on that field
     * and clears each earlier field's error once it passes. For example, an empty old password
     * shows only that error, even if the repeat also mismatches.
     */
    private boolean validateForm() {
        // The text is not trimmed, so a value made only of spaces passes the empty checks.
        String newPassword = etNewPassword.getText().toString();
        if (TextUtils.isEmpty(etOldPassword.getText().toString())) {
            AlertUtils.setErrorWithFocus(tilOldPassword, getString(R.string.password_change_enter_old_password));
            return false;
        }
        tilOldPassword.setError(null);
        if (TextUtils.isEmpty(newPassword)) {
            AlertUtils.setErrorWithFocus(tilNewPassword, getString(R.string.password_change_enter_new_password));
            return false;
        }
        tilNewPassword.setError(null);
        // Exact, case-sensitive comparison; the old password is never compared with the new one,
        // so the two may be equal.
        if (!newPassword.equals(etNewPasswordAgain.getText().toString())) {
            AlertUtils.setErrorWithFocus(tilNewPasswordAgain, getString(R.string.password_change_passwords_not_match));
            return false;
        }
        tilNewPasswordAgain.setError(null);
        return true;
    }

    @OnClick(R.id.tv_save_btn)
    public void onSaveClick() {
        if (validateForm()) {
            showProgressBar();
            // getUuid() tags the call with this fragment's id, which the reply carries back in its
            // BaseResponse uuid.
            DataManager.changePassword(new ChangePasswordRequest(etOldPassword.getText().toString(),
                    etNewPassword.getText().toString()), getUuid());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangePasswordSuccess(ChangePasswordResponse response) {
        // Removed at once, so the same reply is not delivered again the next time the fragment
        // registers.
        EventBus.getDefault().removeStickyEvent(response);
        hideProgressBar();
        // Uses the server's message when there is one and the local success text otherwise;
        // pressing OK runs the activity's back action.
        AlertUtils.getAlertDialog(getActivity(), true, response.getMessage() != null ? response.getMessage() : getString(R.string.password_change_success))
                .setPositiveButton(R.string.alert_ok, (dialogInterface, i) -> getActivity().onBackPressed())
                .create().show();
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonPressed() {
        // Hides the keyboard before leaving, while the fragment's view is still available to pass
        // in.
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        getActivity().onBackPressed();
    }
}
