/*
 * Wires AccountFragment to its inflated layout. The constructor looks up each view under source by
 * id, stores twelve of them into the fragment's fields, and attaches debounced click listeners to
 * nineteen. Fourteen of those listeners pass the clicked view to the fragment's OnClick, which
 * receives the view and so can tell them apart; the other five call their own no-argument
 * handlers. Each view that has a listener is also kept in a field here, so that unbind() can
 * detach the listeners and drop both sets of references.
 */
package com.branotra.koton.ui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

/**
 * Binds AccountFragment's views and click handlers under source. unbind() releases them and may be
 * called only once.
 */
public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(), so a null here marks the binding as released.
   */
  private AccountFragment target;

  /**
   * Each ...View field keeps the view its listener was attached to, so that unbind() can remove
   * that listener. Four of these views are also stored into the fragment; the other fifteen are
   * held nowhere else in this class.
   */
  private View llLogoutView;

  private View tvEndpointView;

  private View rlMySavedCardsView;

  private View rlLanguageView;

  private View rlPromotionsView;

  private View rlOrderDeliveryAndReturnDetailsView;

  private View rlContactView;

  private View rlFaqView;

  private View rlFindStoresView;

  private View rlCallCustomerSupportView;

  private View rlChangePasswordView;

  private View rlMyOrdersView;

  private View rlTrackOrderView;

  private View rlMyAddressesView;

  private View rlAccountInfoView;

  private View llRegHeadView;

  private View tvAccLoginView;

  private View tvAccLoginBottomView;

  private View tvAccRegBottomView;

  /**
   * The layout must already be inflated under source. Each required lookup throws
   * IllegalStateException when the id is missing, naming the field or method from its description,
   * and castView throws the same when the view has the wrong class. A failure part way through
   * leaves the earlier fields set and their listeners attached.
   */
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets a listener, so the same view is cast into
    // the fragment field, saved for unbind(), and given its listener.
    View view;
    // The description string is used only in the exception message; here it names both the field
    // and the OnClick handler this view feeds.
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'OnClick'");
    target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    llLogoutView = view;
    // The debouncing listener drops further clicks on this or any other debounced view until the
    // main thread has re-enabled them after the first click. The anonymous class captures target,
    // which is why unbind() must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call; nothing here keeps them, so
    // unbind() only clears the fragment's field.
    target.llAccountHeader = Utils.findRequiredViewAsType(source, R.id.ll_account_header, "field 'llAccountHeader'", LinearLayout.class);
    target.llLoginRegister = Utils.findRequiredViewAsType(source, R.id.ll_login_register, "field 'llLoginRegister'", LinearLayout.class);
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'fullName'", TextView.class);
    target.tv_initials = Utils.findRequiredViewAsType(source, R.id.tv_initials, "field 'tv_initials'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    // This view alone routes to onEndpointClick, which gets no view argument.
    view = Utils.findRequiredView(source, R.id.tv_endpoint, "field 'tv_endpoint' and method 'onEndpointClick'");
    target.tv_endpoint = Utils.castView(view, R.id.tv_endpoint, "field 'tv_endpoint'", TextView.class);
    tvEndpointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndpointClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_saved_cards, "field 'rl_my_saved_cards' and method 'OnClick'");
    target.rl_my_saved_cards = Utils.castView(view, R.id.rl_my_saved_cards, "field 'rl_my_saved_cards'", RelativeLayout.class);
    rlMySavedCardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll_bottom_login_buttons = Utils.findRequiredViewAsType(source, R.id.ll_bottom_login_buttons, "field 'll_bottom_login_buttons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_language, "field 'rl_language' and method 'OnClick'");
    target.rl_language = Utils.castView(view, R.id.rl_language, "field 'rl_language'", RelativeLayout.class);
    rlLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // From here on, views are bound only for clicks: the fragment gets no field for them, and the
    // description names just the handler.
    view = Utils.findRequiredView(source, R.id.rl_promotions, "method 'OnClick'");
    rlPromotionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_delivery_and_return_details, "method 'OnClick'");
    rlOrderDeliveryAndReturnDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'OnClick'");
    rlContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_faq, "method 'OnClick'");
    rlFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_find_stores, "method 'OnClick'");
    rlFindStoresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_call_customer_support, "method 'OnClick'");
    rlCallCustomerSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'OnClick'");
    rlChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_orders, "method 'OnClick'");
    rlMyOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_track_order, "method 'OnClick'");
    rlTrackOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_addresses, "method 'OnClick'");
    rlMyAddressesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_info, "method 'OnClick'");
    rlAccountInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Each of the last four views has its own no-argument handler instead of OnClick, so none of
    // them receives the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_reg_head, "method 'onRegisterClick'");
    llRegHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_acc_login, "method 'onLoginClick'");
    tvAccLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // onLogin and onRegister are separate methods from onLoginClick and onRegisterClick above, and
    // each is tied to a different view.
    view = Utils.findRequiredView(source, R.id.tv_acc_login_bottom, "method 'onLogin'");
    tvAccLoginBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_acc_reg_bottom, "method 'onRegister'");
    tvAccRegBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
  }

  /**
   * Must run only once, because a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    // A local copy is needed because the field is nulled before the fragment's fields are cleared
    // through it.
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so if a later line fails the binding still counts as released.
    this.target = null;

    // Nulls the twelve fragment fields bound in the constructor; fragment code that touches them
    // after unbind() will find null.
    target.llLogout = null;
    target.llAccountHeader = null;
    target.llLoginRegister = null;
    target.llAccount = null;
    target.fullName = null;
    target.tv_initials = null;
    target.tv_language = null;
    target.tv_endpoint = null;
    target.scrollView = null;
    target.rl_my_saved_cards = null;
    target.ll_bottom_login_buttons = null;
    target.rl_language = null;

    // Removing each listener cuts the link from the view to the anonymous listener, and through it
    // to the fragment; then the saved view reference itself is dropped.
    llLogoutView.setOnClickListener(null);
    llLogoutView = null;
    tvEndpointView.setOnClickListener(null);
    tvEndpointView = null;
    rlMySavedCardsView.setOnClickListener(null);
    rlMySavedCardsView = null;
    rlLanguageView.setOnClickListener(null);
    rlLanguageView = null;
    rlPromotionsView.setOnClickListener(null);
    rlPromotionsView = null;
    rlOrderDeliveryAndReturnDetailsView.setOnClickListener(null);
    rlOrderDeliveryAndReturnDetailsView = null;
    rlContactView.setOnClickListener(null);
    rlContactView = null;
    rlFaqView.setOnClickListener(null);
    rlFaqView = null;
    rlFindStoresView.setOnClickListener(null);
    rlFindStoresView = null;
    rlCallCustomerSupportView.setOnClickListener(null);
    rlCallCustomerSupportView = null;
    rlChangePasswordView.setOnClickListener(null);
    rlChangePasswordView = null;
    rlMyOrdersView.setOnClickListener(null);
    rlMyOrdersView = null;
    rlTrackOrderView.setOnClickListener(null);
    rlTrackOrderView = null;
    rlMyAddressesView.setOnClickListener(null);
    rlMyAddressesView = null;
    rlAccountInfoView.setOnClickListener(null);
    rlAccountInfoView = null;
    llRegHeadView.setOnClickListener(null);
    llRegHeadView = null;
    tvAccLoginView.setOnClickListener(null);
    tvAccLoginView = null;
    tvAccLoginBottomView.setOnClickListener(null);
    tvAccLoginBottomView = null;
    tvAccRegBottomView.setOnClickListener(null);
    tvAccRegBottomView = null;
  }
}
