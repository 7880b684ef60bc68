/*
 * Wires the size-reminder fragment to its layout. It stores each bound view in the fragment's
 * fields and attaches click handlers to the send and back views that call the fragment's methods.
 * unbind clears those fields and detaches the handlers.
 */
package com.branotra.koton.ui.productlist;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class  SizeReminderFragment_ViewBinding implements Unbinder {
  private SizeReminderFragment target;

  /**
   * The clicked views are kept here because the fragment holds no field for them, and unbind needs
   * them to remove the listeners.
   */
  private View tvSendView;
  private View ivBackArrowView;

  public SizeReminderFragment_ViewBinding(SizeReminderFragment target, View source) {
    this.target = target;

    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.til_email = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'til_email'", TextInputLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.til_phone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'til_phone'", TextInputLayout.class);
    target.et_size = Utils.findRequiredViewAsType(source, R.id.et_size, "field 'et_size'", EditText.class);
    target.til_size = Utils.findRequiredViewAsType(source, R.id.til_size, "field 'til_size'", TextInputLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LinearLayout.class);
    target.np_size = Utils.findRequiredViewAsType(source, R.id.np_size, "field 'np_size'", NumberPicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onSendClick'");
    tvSendView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap triggers onSendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
    ivBackArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws. Otherwise the fragment's fields and both
    // listeners are released.
    SizeReminderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.til_email = null;
    target.et_phone = null;
    target.til_phone = null;
    target.et_size = null;
    target.til_size = null;
    target.scrollView = null;
    target.np_size = null;

    // Detaching the listeners drops their captured reference to the fragment before the views
    // themselves are released.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivBackArrowView.setOnClickListener(null);
    ivBackArrowView = null;
  }
}
