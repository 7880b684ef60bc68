/*
 * Binds the checkout fragment's widgets from the inflated layout to its fields by id, wires six of
 * them to fragment click methods, and undoes all of it in unbind. The constructor must run on the
 * UI thread once the view is inflated. Each lookup throws if its id is missing or the view has
 * another type, and the quoted strings only feed that error text. Clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners. unbind clears every bound
 * field and listener and may be called once: the target reference is nulled first, so a second
 * call throws.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.customview.SweetSansBoldTextView;
import com.branotra.koton.customview.SweetSansRegularTextInputEditText;
import com.branotra.koton.customview.SweetSansRegularTextView;

public class BuyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set in the constructor and nulled in unbind, which is how a
   * repeated unbind is detected.
   */
  private BuyFragment target;

  /**
   * Each of these six fields holds the plain view a click listener is set on. It is kept apart
   * from the typed fragment field so that unbind can still remove the listener after that field is
   * cleared.
   */
  private View llEditAddressFormClickView;

  private View llEditDeliveryFormClickView;

  private View tvDeliveryContinueClickView;

  private View tvCompletePaymentClickView;

  private View ivBackArrowClickView;

  private View tvAddressContinueClickView;

  @UiThread
  public BuyFragment_ViewBinding(final BuyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast to the field
    // type and given a listener.
    View view;
    // findRequiredViewAsType looks the id up under source and casts it, throwing
    // IllegalStateException with the quoted field name if the id is absent or the view is another
    // class.
    target.llAgreements = Utils.findRequiredViewAsType(source, R.id.ll_agreements, "field 'llAgreements'", LinearLayout.class);
    target.rvDefaultAddress = Utils.findRequiredViewAsType(source, R.id.rv_default_address, "field 'rvDefaultAddress'", RecyclerView.class);
    target.rvBillingAddress = Utils.findRequiredViewAsType(source, R.id.rv_billing_address, "field 'rvBillingAddress'", RecyclerView.class);
    target.cbSameAsDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.cb_same_as_delivery_address, "field 'cbSameAsDeliveryAddress'", CheckBox.class);
    target.cbWantElectronicBill = Utils.findRequiredViewAsType(source, R.id.cb_want_electronic_bill, "field 'cbWantElectronicBill'", CheckBox.class);
    target.llWantElectronicBillForm = Utils.findRequiredViewAsType(source, R.id.ll_want_electronic_bill_form, "field 'llWantElectronicBillForm'", LinearLayout.class);
    target.llAddressForm = Utils.findRequiredViewAsType(source, R.id.ll_address_form, "field 'llAddressForm'", LinearLayout.class);
    // Clickable bindings use findRequiredView and then castView, so one lookup serves both the
    // typed field and the listener; the message also names the handler method, so a missing view
    // reports which click it was for.
    view = Utils.findRequiredView(source, R.id.ll_edit_address_form, "field 'llEditAddressForm' and method 'onEditAddressFormClick'");
    target.llEditAddressForm = Utils.castView(view, R.id.ll_edit_address_form, "field 'llEditAddressForm'", LinearLayout.class);
    llEditAddressFormClickView = view;
    // DebouncingOnClickListener passes one click on and ignores any further debounced click, on
    // this or another bound view, until the main thread runs its next queued task, so a fast
    // double tap calls onEditAddressFormClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAddressFormClick();
      }
    });
    // Step indicator views for the address step; the delivery and payment steps have matching done
    // icon, number and header views further down.
    target.ivStepDoneAddress = Utils.findRequiredViewAsType(source, R.id.iv_step_done_address, "field 'ivStepDoneAddress'", ImageView.class);
    target.tvStepNumberAddress = Utils.findRequiredViewAsType(source, R.id.tv_step_number_address, "field 'tvStepNumberAddress'", TextView.class);
    target.tvStepAddressHeader = Utils.findRequiredViewAsType(source, R.id.tv_step_address_header, "field 'tvStepAddressHeader'", TextView.class);
    target.tvDeliveryAddressLabel = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address_label, "field 'tvDeliveryAddressLabel'", SweetSansRegularTextView.class);
    target.tvDeliveryAddressAddressName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address_address_name, "field 'tvDeliveryAddressAddressName'", SweetSansBoldTextView.class);
    target.tvDeliveryAddressAddressDescription = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address_address_description, "field 'tvDeliveryAddressAddressDescription'", SweetSansRegularTextView.class);
    target.llDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.ll_delivery_address, "field 'llDeliveryAddress'", LinearLayout.class);
    target.tvBillingAddressLabel = Utils.findRequiredViewAsType(source, R.id.tv_billing_address_label, "field 'tvBillingAddressLabel'", SweetSansRegularTextView.class);
    target.tvBillingAddressAddressName = Utils.findRequiredViewAsType(source, R.id.tv_billing_address_address_name, "field 'tvBillingAddressAddressName'", SweetSansBoldTextView.class);
    target.tvBillingAddressAddressDescription = Utils.findRequiredViewAsType(source, R.id.tv_billing_address_address_description, "field 'tvBillingAddressAddressDescription'", SweetSansRegularTextView.class);
    target.llBillingAddress = Utils.findRequiredViewAsType(source, R.id.ll_billing_address, "field 'llBillingAddress'", LinearLayout.class);
    target.llSelectedAddresses = Utils.findRequiredViewAsType(source, R.id.ll_selected_addresses, "field 'llSelectedAddresses'", LinearLayout.class);
    target.tvStepNumberDelivery = Utils.findRequiredViewAsType(source, R.id.tv_step_number_delivery, "field 'tvStepNumberDelivery'", TextView.class);
    target.tvStepDeliveryHeader = Utils.findRequiredViewAsType(source, R.id.tv_step_delivery_header, "field 'tvStepDeliveryHeader'", TextView.class);
    target.ivStepDoneDelivery = Utils.findRequiredViewAsType(source, R.id.iv_step_done_delivery, "field 'ivStepDoneDelivery'", ImageView.class);
    // Delivery edit row, wired in the same two steps as the address edit row above.
    view = Utils.findRequiredView(source, R.id.ll_edit_delivery_form, "field 'llEditDeliveryForm' and method 'onEditDeliveryFormClick'");
    target.llEditDeliveryForm = Utils.castView(view, R.id.ll_edit_delivery_form, "field 'llEditDeliveryForm'", LinearLayout.class);
    llEditDeliveryFormClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditDeliveryFormClick();
      }
    });
    target.llDeliveryForm = Utils.findRequiredViewAsType(source, R.id.ll_delivery_form, "field 'llDeliveryForm'", LinearLayout.class);
    target.llSelectedDelivery = Utils.findRequiredViewAsType(source, R.id.ll_selected_delivery, "field 'llSelectedDelivery'", LinearLayout.class);
    // The field name and the id differ here; the id alone decides which view is found.
    target.rvDeliverModesListRoot = Utils.findRequiredViewAsType(source, R.id.rv_deliver_modes_list, "field 'rvDeliverModesListRoot'", RecyclerView.class);
    target.tvDeliveryMode = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mode, "field 'tvDeliveryMode'", TextView.class);
    // Delivery continue button; the fragment field keeps the layout's snake_case name, and the
    // quoted text must name that field for the error message to be accurate.
    view = Utils.findRequiredView(source, R.id.tv_delivery_continue, "field 'tv_delivery_continue' and method 'onDeliveryContinueClick'");
    target.tv_delivery_continue = Utils.castView(view, R.id.tv_delivery_continue, "field 'tv_delivery_continue'", TextView.class);
    tvDeliveryContinueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryContinueClick();
      }
    });
    target.tvDeliveryModeCost = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mode_cost, "field 'tvDeliveryModeCost'", TextView.class);
    target.tvDeliveryModeDescriptionText = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mode_description_text, "field 'tvDeliveryModeDescriptionText'", TextView.class);
    target.llPaymentForm = Utils.findRequiredViewAsType(source, R.id.ll_payment_form, "field 'llPaymentForm'", LinearLayout.class);
    target.vpPaymentInfo = Utils.findRequiredViewAsType(source, R.id.vp_payment_info, "field 'vpPaymentInfo'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The payment edit row is bound as a plain field with no listener, unlike the address and
    // delivery edit rows.
    target.llEditPaymentForm = Utils.findRequiredViewAsType(source, R.id.ll_edit_payment_form, "field 'llEditPaymentForm'", LinearLayout.class);
    target.tvStepNumberPayment = Utils.findRequiredViewAsType(source, R.id.tv_step_number_payment, "field 'tvStepNumberPayment'", TextView.class);
    target.ivStepDonePayment = Utils.findRequiredViewAsType(source, R.id.iv_step_done_payment, "field 'ivStepDonePayment'", ImageView.class);
    target.tvStepPaymentHeader = Utils.findRequiredViewAsType(source, R.id.tv_step_payment_header, "field 'tvStepPaymentHeader'", TextView.class);
    target.ll_price_items = Utils.findRequiredViewAsType(source, R.id.ll_price_items, "field 'll_price_items'", LinearLayout.class);
    // The complete-payment button goes through the same debouncing, so repeated taps within one
    // main-thread pass call onCompletePaymentClick once.
    view = Utils.findRequiredView(source, R.id.tv_complete_payment, "field 'tvCompletePayment' and method 'onCompletePaymentClick'");
    target.tvCompletePayment = Utils.castView(view, R.id.tv_complete_payment, "field 'tvCompletePayment'", TextView.class);
    tvCompletePaymentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompletePaymentClick();
      }
    });
    // Electronic invoice inputs: two text input layouts, each with its edit text, bound without
    // listeners.
    target.til_e_invoice = Utils.findRequiredViewAsType(source, R.id.til_e_invoice, "field 'til_e_invoice'", TextInputLayout.class);
    target.et_e_invoice = Utils.findRequiredViewAsType(source, R.id.et_e_invoice, "field 'et_e_invoice'", EditText.class);
    target.til_e_invoice_input = Utils.findRequiredViewAsType(source, R.id.til_e_invoice_input, "field 'til_e_invoice_input'", TextInputLayout.class);
    // Typed as the project's SweetSans input edit text, so the view at et_e_invoice_input must be
    // that class or a subclass of it.
    target.et_e_invoice_input = Utils.findRequiredViewAsType(source, R.id.et_e_invoice_input, "field 'et_e_invoice_input'", SweetSansRegularTextInputEditText.class);
    target.cbAcceptTerms = Utils.findRequiredViewAsType(source, R.id.cb_accept_terms, "field 'cbAcceptTerms'", CheckBox.class);
    target.tv_kvkk = Utils.findRequiredViewAsType(source, R.id.tv_kvkk, "field 'tv_kvkk'", TextView.class);
    // The id scrollView is cast to LinearLayout, so the layout must declare that id on a
    // LinearLayout or a subclass, or binding throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LinearLayout.class);
    // The back arrow calls onBack; its listener is removed in unbind together with the other five.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "field 'iv_back_arrow' and method 'onBack'");
    target.iv_back_arrow = Utils.castView(view, R.id.iv_back_arrow, "field 'iv_back_arrow'", ImageView.class);
    ivBackArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Continue button of the address step, wired like the others and calling
    // onAddressContinueClick.
    view = Utils.findRequiredView(source, R.id.tv_address_continue, "field 'tv_address_continue' and method 'onAddressContinueClick'");
    target.tv_address_continue = Utils.castView(view, R.id.tv_address_continue, "field 'tv_address_continue'", TextView.class);
    tvAddressContinueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the fields can still be cleared after this.target is set to null.
    BuyFragment target = this.target;
    // Throws on a second unbind, because the line after this one clears the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the fragment outlive its view hierarchy without holding
    // on to the old views.
    target.llAgreements = null;
    target.rvDefaultAddress = null;
    target.rvBillingAddress = null;
    target.cbSameAsDeliveryAddress = null;
    target.cbWantElectronicBill = null;
    target.llWantElectronicBillForm = null;
    target.llAddressForm = null;
    target.llEditAddressForm = null;
    target.ivStepDoneAddress = null;
    target.tvStepNumberAddress = null;
    target.tvStepAddressHeader = null;
    target.tvDeliveryAddressLabel = null;
    target.tvDeliveryAddressAddressName = null;
    target.tvDeliveryAddressAddressDescription = null;
    target.llDeliveryAddress = null;
    target.tvBillingAddressLabel = null;
    target.tvBillingAddressAddressName = null;
    target.tvBillingAddressAddressDescription = null;
    target.llBillingAddress = null;
    target.llSelectedAddresses = null;
    target.tvStepNumberDelivery = null;
    target.tvStepDeliveryHeader = null;
    target.ivStepDoneDelivery = null;
    target.llEditDeliveryForm = null;
    target.llDeliveryForm = null;
    target.llSelectedDelivery = null;
    target.rvDeliverModesListRoot = null;
    target.tvDeliveryMode = null;
    target.tv_delivery_continue = null;
    target.tvDeliveryModeCost = null;
    target.tvDeliveryModeDescriptionText = null;
    target.llPaymentForm = null;
    target.vpPaymentInfo = null;
    target.tabLayout = null;
    target.llEditPaymentForm = null;
    target.tvStepNumberPayment = null;
    target.ivStepDonePayment = null;
    target.tvStepPaymentHeader = null;
    target.ll_price_items = null;
    target.tvCompletePayment = null;
    target.til_e_invoice = null;
    target.et_e_invoice = null;
    target.til_e_invoice_input = null;
    target.et_e_invoice_input = null;
    target.cbAcceptTerms = null;
    target.tv_kvkk = null;
    target.scrollView = null;
    target.iv_back_arrow = null;
    target.tv_address_continue = null;

    // Listeners are removed too, because each anonymous listener captures the fragment and would
    // keep it reachable from a view that is still alive; the saved views are then released.
    llEditAddressFormClickView.setOnClickListener(null);
    llEditAddressFormClickView = null;
    llEditDeliveryFormClickView.setOnClickListener(null);
    llEditDeliveryFormClickView = null;
    tvDeliveryContinueClickView.setOnClickListener(null);
    tvDeliveryContinueClickView = null;
    tvCompletePaymentClickView.setOnClickListener(null);
    tvCompletePaymentClickView = null;
    ivBackArrowClickView.setOnClickListener(null);
    ivBackArrowClickView = null;
    tvAddressContinueClickView.setOnClickListener(null);
    tvAddressContinueClickView = null;
  }
}
