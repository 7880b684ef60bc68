/*
 * Connects PaymentCreditCardFragment's view fields to the views of its inflated layout and later
 * disconnects them. The constructor finds each view by resource id under the given root, checks it
 * against the expected class and writes it into the matching fragment field. unbind sets those
 * same fields back to null and may run only once. The bound views cover a plain card entry form,
 * MasterPass card inputs, saved-card and registration containers, two check boxes and an
 * installment list.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cardtek.masterpass.attributes.MasterPassEditText;

import com.branotra.koton.R;
import com.branotra.koton.customview.SweetSansRegularTextInputEditText;
import com.branotra.koton.customview.SweetSansRegularTextInputLayout;

public class PaymentCreditCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; clearing it marks the binding as released.
   */
  private PaymentCreditCardFragment target;

  /**
   * Runs on the UI thread once the layout is inflated; source is the layout root, and the fragment
   * fields must be visible to this class because they are written directly.
   */
  @UiThread
  public PaymentCreditCardFragment_ViewBinding(PaymentCreditCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the quoted field when the id is absent
    // or its view has another type, so the layout must contain every id bound below.
    target.etNameOnCc = Utils.findRequiredViewAsType(source, R.id.et_name_on_cc, "field 'etNameOnCc'", SweetSansRegularTextInputEditText.class);
    target.tilNameOnCc = Utils.findRequiredViewAsType(source, R.id.til_name_on_cc, "field 'tilNameOnCc'", SweetSansRegularTextInputLayout.class);
    target.etCcNumber = Utils.findRequiredViewAsType(source, R.id.et_cc_number, "field 'etCcNumber'", SweetSansRegularTextInputEditText.class);
    // Card number and CVV each get two inputs, a plain edit text and a MasterPassEditText, each
    // inside its own input layout.
    target.et_cc_number_masterpass = Utils.findRequiredViewAsType(source, R.id.et_cc_number_masterpass, "field 'et_cc_number_masterpass'", MasterPassEditText.class);
    target.tilCcNumber = Utils.findRequiredViewAsType(source, R.id.til_cc_number, "field 'tilCcNumber'", SweetSansRegularTextInputLayout.class);
    target.til_cc_number_masterpass = Utils.findRequiredViewAsType(source, R.id.til_cc_number_masterpass, "field 'til_cc_number_masterpass'", SweetSansRegularTextInputLayout.class);
    target.etExpireDate = Utils.findRequiredViewAsType(source, R.id.et_expire_date, "field 'etExpireDate'", SweetSansRegularTextInputEditText.class);
    target.tilExpireDate = Utils.findRequiredViewAsType(source, R.id.til_expire_date, "field 'tilExpireDate'", SweetSansRegularTextInputLayout.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.et_cvv, "field 'etCvv'", SweetSansRegularTextInputEditText.class);
    target.tilCvv = Utils.findRequiredViewAsType(source, R.id.til_cvv, "field 'tilCvv'", SweetSansRegularTextInputLayout.class);
    target.et_cvv_masterpass = Utils.findRequiredViewAsType(source, R.id.et_cvv_masterpass, "field 'et_cvv_masterpass'", MasterPassEditText.class);
    target.til_cvv_masterpass = Utils.findRequiredViewAsType(source, R.id.til_cvv_masterpass, "field 'til_cvv_masterpass'", SweetSansRegularTextInputLayout.class);
    target.et_card_name = Utils.findRequiredViewAsType(source, R.id.et_card_name, "field 'et_card_name'", SweetSansRegularTextInputEditText.class);
    // Both check boxes are bound as plain CheckBox views; no listeners are attached here.
    target.cbUse3d = Utils.findRequiredViewAsType(source, R.id.cb_use_3d, "field 'cbUse3d'", CheckBox.class);
    target.cb_register_master_pass = Utils.findRequiredViewAsType(source, R.id.cb_register_master_pass, "field 'cb_register_master_pass'", CheckBox.class);
    // Container layouts grouping parts of the screen; binding only stores them and leaves their
    // visibility unchanged.
    target.ll_register_master_pass_cb_and_message = Utils.findRequiredViewAsType(source, R.id.ll_register_master_pass_cb_and_message, "field 'll_register_master_pass_cb_and_message'", LinearLayout.class);
    target.ll_standard_card_form = Utils.findRequiredViewAsType(source, R.id.ll_standard_card_form, "field 'll_standard_card_form'", LinearLayout.class);
    target.ll_masterpass_cards_layout = Utils.findRequiredViewAsType(source, R.id.ll_masterpass_cards_layout, "field 'll_masterpass_cards_layout'", LinearLayout.class);
    target.ll_register_master_pass = Utils.findRequiredViewAsType(source, R.id.ll_register_master_pass, "field 'll_register_master_pass'", LinearLayout.class);
    target.ll_warn_registered_cards = Utils.findRequiredViewAsType(source, R.id.ll_warn_registered_cards, "field 'll_warn_registered_cards'", LinearLayout.class);
    target.tv_masterpass_link_info_label = Utils.findRequiredViewAsType(source, R.id.tv_masterpass_link_info_label, "field 'tv_masterpass_link_info_label'", TextView.class);
    target.tv_link_card_continue = Utils.findRequiredViewAsType(source, R.id.tv_link_card_continue, "field 'tv_link_card_continue'", TextView.class);
    target.tv_register_masterpass_agreement = Utils.findRequiredViewAsType(source, R.id.tv_register_masterpass_agreement, "field 'tv_register_masterpass_agreement'", TextView.class);
    // Only the recycler views themselves are bound; no adapter or layout manager is set here.
    target.rv_masterpas_cards = Utils.findRequiredViewAsType(source, R.id.rv_masterpas_cards, "field 'rv_masterpas_cards'", RecyclerView.class);
    target.llInstallments = Utils.findRequiredViewAsType(source, R.id.ll_installments, "field 'llInstallments'", LinearLayout.class);
    target.rvInstallments = Utils.findRequiredViewAsType(source, R.id.rv_installments, "field 'rvInstallments'", RecyclerView.class);
  }

  /**
   * Drops every view reference the constructor stored, so the fragment no longer holds views from
   * a destroyed layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaymentCreditCardFragment target = this.target;
    // A second call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any repeated call fails at the check above.
    this.target = null;

    // Resets fields in the order they were bound; reading any of them after this gives null.
    target.etNameOnCc = null;
    target.tilNameOnCc = null;
    target.etCcNumber = null;
    target.et_cc_number_masterpass = null;
    target.tilCcNumber = null;
    target.til_cc_number_masterpass = null;
    target.etExpireDate = null;
    target.tilExpireDate = null;
    target.etCvv = null;
    target.tilCvv = null;
    target.et_cvv_masterpass = null;
    target.til_cvv_masterpass = null;
    target.et_card_name = null;
    target.cbUse3d = null;
    target.cb_register_master_pass = null;
    target.ll_register_master_pass_cb_and_message = null;
    target.ll_standard_card_form = null;
    target.ll_masterpass_cards_layout = null;
    target.ll_register_master_pass = null;
    target.ll_warn_registered_cards = null;
    target.tv_masterpass_link_info_label = null;
    target.tv_link_card_continue = null;
    target.tv_register_masterpass_agreement = null;
    target.rv_masterpas_cards = null;
    target.llInstallments = null;
    target.rvInstallments = null;
  }
}
