/*
 * Connects MasterpassOTPActivity's view fields and click handlers to the layout and undoes that on
 * unbind. The one-argument constructor uses the window's decor view as the lookup root. Each
 * required lookup fails when its view is absent. Clicks on OK, resend and the back arrow go
 * through DebouncingOnClickListener, which suppresses rapid repeated clicks.
 */
package com.branotra.koton.core;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cardtek.masterpass.attributes.MasterPassEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class MasterpassOTPActivity_ViewBinding implements Unbinder {
    private MasterpassOTPActivity target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners. tv_resend and
     * iv_back_arrow have no field in the activity.
     */
    private View viewTvOk;

    private View viewTvResend;

    private View viewIvBackArrow;

    public MasterpassOTPActivity_ViewBinding(MasterpassOTPActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MasterpassOTPActivity_ViewBinding(final MasterpassOTPActivity target, View source) {
        this.target = target;

        View view;
        target.et_otp = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'et_otp'", MasterPassEditText.class);
        target.til_otp = Utils.findRequiredViewAsType(source, R.id.til_otp, "field 'til_otp'", TextInputLayout.class);
        target.tv_step_one = Utils.findRequiredViewAsType(source, R.id.tv_step_one, "field 'tv_step_one'", TextView.class);
        // tv_ok is both a field and a click target, so it is looked up once as a View and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onOKClik'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOKClik();
            }
        });
        target.tv_step_two = Utils.findRequiredViewAsType(source, R.id.tv_step_two, "field 'tv_step_two'", TextView.class);
        target.tv_otp_text = Utils.findRequiredViewAsType(source, R.id.tv_otp_text, "field 'tv_otp_text'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_resend, "method 'onResend'");
        viewTvResend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResend();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackPressed'");
        viewIvBackArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        MasterpassOTPActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_otp = null;
        target.til_otp = null;
        target.tv_step_one = null;
        target.tv_ok = null;
        target.tv_step_two = null;
        target.tv_otp_text = null;
        target.tv_time = null;

        // Removing the listeners stops the views from calling into a finished activity.
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewTvResend.setOnClickListener(null);
        viewTvResend = null;
        viewIvBackArrow.setOnClickListener(null);
        viewIvBackArrow = null;
    }
}
