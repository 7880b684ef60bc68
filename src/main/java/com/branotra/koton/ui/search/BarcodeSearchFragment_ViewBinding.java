/*
 * Connects a BarcodeSearchFragment to the views of its layout. It looks up each required view by
 * id, casts it into the matching fragment field, and attaches click listeners. These call the
 * fragment's handlers for the manual-entry area, the ll_manual and ll_scan views and the back
 * arrow. unbind reverses all of this and clears every field and listener. It may run only once; a
 * later call throws IllegalStateException.
 */
package com.branotra.koton.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeSearchFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private BarcodeSearchFragment target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    private View view2131231102;
    private View view2131231089;
    private View view2131231005;
    private View view2131230932;

    @UiThread
    public BarcodeSearchFragment_ViewBinding(final BarcodeSearchFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view has another type; both name the field in the message.
        view = Utils.findRequiredView(source, R.id.scannerView, "field 'mScannerView'");
        target.mScannerView = Utils.castView(view, R.id.scannerView, "field 'mScannerView'", ZXingScannerView.class);
        view = Utils.findRequiredView(source, R.id.rl_manual, "field 'rl_manual'");
        target.rl_manual = Utils.castView(view, R.id.rl_manual, "field 'rl_manual'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.et_manual, "field 'et_manual'");
        target.et_manual = Utils.castView(view, R.id.et_manual, "field 'et_manual'", EditText.class);
        // This view both fills a field and carries a click listener, so its description names
        // both.
        view = Utils.findRequiredView(source, R.id.et_manul_visible, "field 'et_manul_visible' and method 'onManuelBarcodeInputAreaClick'");
        target.et_manul_visible = Utils.castView(view, R.id.et_manul_visible, "field 'et_manul_visible'", LinearLayout.class);
        view2131230932 = view;
        // The debouncing listener ignores a click that arrives in the same main-thread frame as an
        // earlier one, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManuelBarcodeInputAreaClick();
            }
        });
        // The thirteen digit boxes are bound in order and get no listeners.
        view = Utils.findRequiredView(source, R.id.digit1, "field 'digit1'");
        target.digit1 = Utils.castView(view, R.id.digit1, "field 'digit1'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit2, "field 'digit2'");
        target.digit2 = Utils.castView(view, R.id.digit2, "field 'digit2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit3, "field 'digit3'");
        target.digit3 = Utils.castView(view, R.id.digit3, "field 'digit3'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit4, "field 'digit4'");
        target.digit4 = Utils.castView(view, R.id.digit4, "field 'digit4'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit5, "field 'digit5'");
        target.digit5 = Utils.castView(view, R.id.digit5, "field 'digit5'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit6, "field 'digit6'");
        target.digit6 = Utils.castView(view, R.id.digit6, "field 'digit6'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit7, "field 'digit7'");
        target.digit7 = Utils.castView(view, R.id.digit7, "field 'digit7'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit8, "field 'digit8'");
        target.digit8 = Utils.castView(view, R.id.digit8, "field 'digit8'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit9, "field 'digit9'");
        target.digit9 = Utils.castView(view, R.id.digit9, "field 'digit9'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit10, "field 'digit10'");
        target.digit10 = Utils.castView(view, R.id.digit10, "field 'digit10'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit11, "field 'digit11'");
        target.digit11 = Utils.castView(view, R.id.digit11, "field 'digit11'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit12, "field 'digit12'");
        target.digit12 = Utils.castView(view, R.id.digit12, "field 'digit12'", EditText.class);
        view = Utils.findRequiredView(source, R.id.digit13, "field 'digit13'");
        target.digit13 = Utils.castView(view, R.id.digit13, "field 'digit13'", EditText.class);
        // ll_manual and the views after it only need a click handler, not a field.
        view = Utils.findRequiredView(source, R.id.ll_manual, "method 'onManualClick'");
        view2131231089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManualClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_scan, "method 'onScanClick'");
        view2131231102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onClose'");
        view2131231005 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing this.target, so any nested unbind call
        // throws while the fields are still being reset through the local.
        BarcodeSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment drop its view references once its view is gone.
        target.mScannerView = null;
        target.rl_manual = null;
        target.et_manual = null;
        target.et_manul_visible = null;
        target.digit1 = null;
        target.digit2 = null;
        target.digit3 = null;
        target.digit4 = null;
        target.digit5 = null;
        target.digit6 = null;
        target.digit7 = null;
        target.digit8 = null;
        target.digit9 = null;
        target.digit10 = null;
        target.digit11 = null;
        target.digit12 = null;
        target.digit13 = null;

        // Each listener is removed before the stored view reference is dropped, so the view no
        // longer calls back into the fragment.
        view2131230932.setOnClickListener(null);
        view2131230932 = null;
        view2131231089.setOnClickListener(null);
        view2131231089 = null;
        view2131231102.setOnClickListener(null);
        view2131231102 = null;
        view2131231005.setOnClickListener(null);
        view2131231005 = null;
    }
}
