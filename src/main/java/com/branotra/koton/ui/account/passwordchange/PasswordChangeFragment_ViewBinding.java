/*
 * Connects PasswordChangeFragment to its layout through ButterKnife. The constructor looks up the
 * three password fields and their TextInputLayouts in the source view and stores them on the
 * fragment. It also wires the save and back views to the fragment's onSaveClick and
 * onBackButtonPressed. unbind undoes all of this and can succeed only once per binding.
 */
package com.branotra.koton.ui.account.passwordchange;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class PasswordChangeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and refused.
     */
    private PasswordChangeFragment target;

    /**
     * Kept only so unbind can take back the click listener it was given, together with viewBack.
     */
    private View viewSave;

    private View viewBack;

    public PasswordChangeFragment_ViewBinding(final PasswordChangeFragment target, View source) {
        this.target = target;
        View view;
        // Each lookup fails with the quoted description if the layout lacks the id or holds a view
        // of another type. A layout change therefore shows up at bind time rather than later as a
        // null field.
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
        target.tilOldPassword = Utils.findRequiredViewAsType(source, R.id.til_old_password, "field 'tilOldPassword'", TextInputLayout.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.tilNewPassword = Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'tilNewPassword'", TextInputLayout.class);
        target.etNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_new_password_again, "field 'etNewPasswordAgain'", EditText.class);
        target.tilNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.til_new_password_again, "field 'tilNewPasswordAgain'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_save_btn, "method 'onSaveClick'");
        viewSave = view;
        // The debouncing listener drops a click that arrives before an earlier one has been
        // handled, so a quick double tap on save calls onSaveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonPressed'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonPressed();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordChangeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPassword = null;
        target.tilOldPassword = null;
        target.etNewPassword = null;
        target.tilNewPassword = null;
        target.etNewPasswordAgain = null;
        target.tilNewPasswordAgain = null;

        // Removing the listeners detaches the views from the anonymous listeners, each of which
        // holds the fragment.
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
