/*
 * Binds LoginSignupActivty's tab layout, pager and toolbar title fields, and routes back-arrow
 * clicks to onBackArrowClick. The one-argument constructor searches the activity window's whole
 * decor view. unbind clears the fields and the listener and throws if it is called a second time.
 */
package com.branotra.koton.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;

public class LoginSignupActivty_ViewBinding implements Unbinder {
  private LoginSignupActivty target;

  private View backArrowView;

  public LoginSignupActivty_ViewBinding(LoginSignupActivty target) {
    // The decor view is the root of the window, so every id in the activity's content can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public LoginSignupActivty_ViewBinding(final LoginSignupActivty target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // Missing views make findRequiredView throw IllegalStateException.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackArrowClick'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginSignupActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvToolbarTitle = null;

    // Detaching the listener drops the anonymous class that holds the activity.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
