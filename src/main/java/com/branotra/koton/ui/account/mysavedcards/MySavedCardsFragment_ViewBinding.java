/*
 * Connects MySavedCardsFragment's view fields and click handlers to the inflated layout, and
 * undoes that wiring on unbind. The constructor looks up each bound view, failing with a message
 * that names the field or method if the view is missing or has the wrong type. It also sets
 * debouncing click listeners that call onAddNewCardButtonClick, onBackPressed and
 * onLinkCardContinueButtonClick. unbind clears the fragment's view fields and those listeners, so
 * the fragment no longer holds the old view tree.
 */
package com.branotra.koton.ui.account.mysavedcards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class MySavedCardsFragment_ViewBinding implements Unbinder {
  private MySavedCardsFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on them.
   */
  private View addNewCardView;
  private View backArrowView;
  private View linkCardContinueView;

  public MySavedCardsFragment_ViewBinding(final MySavedCardsFragment target, View source) {
    this.target = target;

    target.ll_warn_registered_cards = Utils.findRequiredViewAsType(source, R.id.ll_warn_registered_cards, "field 'll_warn_registered_cards'", LinearLayout.class);
    target.tv_masterpass_link_info_label = Utils.findRequiredViewAsType(source, R.id.tv_masterpass_link_info_label, "field 'tv_masterpass_link_info_label'", TextView.class);
    target.tv_masterpass_info = Utils.findRequiredViewAsType(source, R.id.tv_masterpass_info, "field 'tv_masterpass_info'", TextView.class);
    View view;
    // tv_add_new_card is both a bound field and a click target. It is found once and then cast,
    // and its description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_add_new_card, "field 'tv_add_new_card' and method 'onAddNewCardButtonClick'");
    target.tv_add_new_card = Utils.castView(view, R.id.tv_add_new_card, "field 'tv_add_new_card'", TextView.class);
    addNewCardView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewCardButtonClick();
      }
    });
    target.ll_masterpass_info = Utils.findRequiredViewAsType(source, R.id.ll_masterpass_info, "field 'll_masterpass_info'", LinearLayout.class);
    target.rv_masterpas_cards = Utils.findRequiredViewAsType(source, R.id.rv_masterpas_cards, "field 'rv_masterpas_cards'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackPressed'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link_card_continue, "method 'onLinkCardContinueButtonClick'");
    linkCardContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkCardContinueButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySavedCardsFragment target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_warn_registered_cards = null;
    target.tv_masterpass_link_info_label = null;
    target.tv_masterpass_info = null;
    target.tv_add_new_card = null;
    target.ll_masterpass_info = null;
    target.rv_masterpas_cards = null;

    addNewCardView.setOnClickListener(null);
    addNewCardView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    linkCardContinueView.setOnClickListener(null);
    linkCardContinueView = null;
  }
}
