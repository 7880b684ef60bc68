/*
 * Connects TrackOrderFragment's annotated fields and click handlers to the views in its layout,
 * and undoes this in unbind. The constructor looks up each required view by id and type and
 * assigns it to the fragment. It then attaches debouncing click listeners for the send and back
 * buttons. Those two views are kept in fields so unbind can remove their listeners.
 */
package com.branotra.koton.ui.account.trackorder;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class TrackOrderFragment_ViewBinding implements Unbinder {
    private TrackOrderFragment target;

    private View view7f080235;

    private View view7f08011d;

    /**
     * Runs on the UI thread. Each required lookup fails if an id is absent or has the wrong type,
     * and the quoted field or method name is used to describe the failure.
     */
    @UiThread
    public TrackOrderFragment_ViewBinding(final TrackOrderFragment target, View source) {
        this.target = target;

        View view;
        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no_edit_text, "field 'orderNo'", EditText.class);
        target.orderNoInputLayout = Utils.findRequiredViewAsType(source, R.id.order_no_input_layout, "field 'orderNoInputLayout'", TextInputLayout.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
        target.emailEditTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'emailEditTextInputLayout'", TextInputLayout.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", EditText.class);
        target.phoneEditTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_input_layout, "field 'phoneEditTextInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.send_button, "method 'onSaveClick'");
        view7f080235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
        view7f08011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        TrackOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderNo = null;
        target.orderNoInputLayout = null;
        target.emailEditText = null;
        target.emailEditTextInputLayout = null;
        target.phoneEditText = null;
        target.phoneEditTextInputLayout = null;

        view7f080235.setOnClickListener(null);
        view7f080235 = null;
        view7f08011d.setOnClickListener(null);
        view7f08011d = null;
    }
}
