/*
 * Connects AddNewCardFragment's annotated fields and click handlers to the views under a given
 * root. The constructor looks up each required view by id, assigns it to the fragment, and then
 * attaches click listeners for the save button and the back arrow. unbind reverses this by nulling
 * the fields and removing the listeners, and it may be called only once.
 */
package com.branotra.koton.ui.account.mysavedcards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cardtek.masterpass.attributes.MasterPassEditText;

import com.branotra.koton.R;
import com.branotra.koton.customview.SweetSansRegularChechBox;
import com.branotra.koton.customview.SweetSansRegularTextInputEditText;
import com.branotra.koton.customview.SweetSansRegularTextInputLayout;

public class AddNewCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as already
   * cleared.
   */
  private AddNewCardFragment target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f0a0412;

  private View view7f0a0219;

  public AddNewCardFragment_ViewBinding(final AddNewCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the view is missing or of another type.
    target.etNameOnCc = Utils.findRequiredViewAsType(source, R.id.et_name_on_cc, "field 'etNameOnCc'", SweetSansRegularTextInputEditText.class);
    target.tilNameOnCc = Utils.findRequiredViewAsType(source, R.id.til_name_on_cc, "field 'tilNameOnCc'", SweetSansRegularTextInputLayout.class);
    target.et_cc_number_masterpass = Utils.findRequiredViewAsType(source, R.id.et_cc_number_masterpass, "field 'et_cc_number_masterpass'", MasterPassEditText.class);
    target.til_cc_number_masterpass = Utils.findRequiredViewAsType(source, R.id.til_cc_number_masterpass, "field 'til_cc_number_masterpass'", SweetSansRegularTextInputLayout.class);
    target.etExpireDate = Utils.findRequiredViewAsType(source, R.id.et_expire_date, "field 'etExpireDate'", SweetSansRegularTextInputEditText.class);
    target.tilExpireDate = Utils.findRequiredViewAsType(source, R.id.til_expire_date, "field 'tilExpireDate'", SweetSansRegularTextInputLayout.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.et_cvv, "field 'etCvv'", MasterPassEditText.class);
    target.tilCvv = Utils.findRequiredViewAsType(source, R.id.til_cvv, "field 'tilCvv'", SweetSansRegularTextInputLayout.class);
    target.til_card_name = Utils.findRequiredViewAsType(source, R.id.til_card_name, "field 'til_card_name'", SweetSansRegularTextInputLayout.class);
    target.et_card_name = Utils.findRequiredViewAsType(source, R.id.et_card_name, "field 'et_card_name'", SweetSansRegularTextInputEditText.class);
    target.cb_register_master_pass = Utils.findRequiredViewAsType(source, R.id.cb_register_master_pass, "field 'cb_register_master_pass'", SweetSansRegularChechBox.class);
    // The save button is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tv_save_btn' and method 'onSaveButtonClick'");
    target.tv_save_btn = Utils.castView(view, R.id.tv_save_btn, "field 'tv_save_btn'", TextView.class);
    view7f0a0412 = view;
    // DebouncingOnClickListener drops further clicks that come in quick succession, so rapid
    // repeated taps do not all reach onSaveButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    // The back arrow has only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackPressed'");
    view7f0a0219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AddNewCardFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNameOnCc = null;
    target.tilNameOnCc = null;
    target.et_cc_number_masterpass = null;
    target.til_cc_number_masterpass = null;
    target.etExpireDate = null;
    target.tilExpireDate = null;
    target.etCvv = null;
    target.tilCvv = null;
    target.til_card_name = null;
    target.et_card_name = null;
    target.cb_register_master_pass = null;
    target.tv_save_btn = null;

    // Removing the listeners stops them from calling into the fragment after its views are
    // released.
    view7f0a0412.setOnClickListener(null);
    view7f0a0412 = null;
    view7f0a0219.setOnClickListener(null);
    view7f0a0219 = null;
  }
}
