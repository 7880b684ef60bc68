/*
 * Binds MainActivity's pager, bottom-navigation icons, labels, cart badge and nav container into
 * the activity's fields, and routes taps on five clickable containers to the activity's click
 * handlers. Both constructors do all the binding at once, so they must run after the activity's
 * layout is in place. The five container views are kept here only so that unbind can detach their
 * listeners. Bindings are meant to be cleared once: unbind nulls the activity fields, removes the
 * listeners and drops the target.
 */
package com.branotra.koton.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;
import com.branotra.koton.customview.NonSwipeableViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it stays set until unbind, and a null value here is how unbind detects
   * that bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Clickable container for the home tab, kept only so unbind can remove its listener; the four
   * fields below serve the same purpose for their tabs.
   */
  private View rlHomeView;

  private View rlSearchView;

  private View rlCartView;

  private View rlFavView;

  private View rlProfileView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's current view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
    // description goes into that error message, so layout and field must stay in step.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.ivFav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    // tvSearch is filled from the tv_categories id, not from a search-named id, so renaming either
    // side breaks this lookup.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_categories, "field 'tvSearch'", TextView.class);
    target.tvCart = Utils.findRequiredViewAsType(source, R.id.tv_cart, "field 'tvCart'", TextView.class);
    target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'tvFav'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tv_cart_count_badge = Utils.findRequiredViewAsType(source, R.id.tv_cart_count_badge, "field 'tv_cart_count_badge'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", LinearLayout.class);
    // One local variable is reused for every clickable container, and each found view is copied
    // into its own field right away for unbind.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onHomeClick'");
    rlHomeView = view;
    // The debouncing listener drops a rapid second tap, so a double tap calls onHomeClick only
    // once; the same applies to the other four tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();;
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onSearchClick'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();;
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cart, "method 'onCartClick'");
    rlCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCartClick();;
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fav, "method 'onFavClick'");
    rlFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavClick();;
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_profile, "method 'onProfileClick'");
    rlProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();;
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws here, because target was already set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the old views be garbage collected along with the
    // hierarchy that owns them.
    target.viewPager = null;
    target.ivHome = null;
    target.ivSearch = null;
    target.ivCart = null;
    target.ivFav = null;
    target.ivProfile = null;
    target.tvHome = null;
    target.tvSearch = null;
    target.tvCart = null;
    target.tvFav = null;
    target.tvAccount = null;
    target.tv_cart_count_badge = null;
    target.navigation = null;

    // The anonymous listeners hold a reference to the activity, so they are removed before the
    // container references are dropped.
    rlHomeView.setOnClickListener(null);
    rlHomeView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    rlCartView.setOnClickListener(null);
    rlCartView = null;
    rlFavView.setOnClickListener(null);
    rlFavView = null;
    rlProfileView.setOnClickListener(null);
    rlProfileView = null;
  }
}
