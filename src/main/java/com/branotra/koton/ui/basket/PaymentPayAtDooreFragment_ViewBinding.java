/*
 * Assigns the fragment's three message text views from its layout root, checking each by id and
 * type, and sets them back to null in unbind.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class PaymentPayAtDooreFragment_ViewBinding implements Unbinder {
  private PaymentPayAtDooreFragment target;

  @UiThread
  public PaymentPayAtDooreFragment_ViewBinding(PaymentPayAtDooreFragment target, View source) {
    this.target = target;

    target.tv_message1 = Utils.findRequiredViewAsType(source, R.id.tv_message1, "field 'tv_message1'", TextView.class);
    target.tv_message2 = Utils.findRequiredViewAsType(source, R.id.tv_message2, "field 'tv_message2'", TextView.class);
    target.tv_message3 = Utils.findRequiredViewAsType(source, R.id.tv_message3, "field 'tv_message3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPayAtDooreFragment target = this.target;
    // Only one unbind per binding: target is cleared before the fields, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message1 = null;
    target.tv_message2 = null;
    target.tv_message3 = null;
  }
}
