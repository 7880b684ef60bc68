/*
 * Binds a LoginFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each required id under source, puts the input fields, their layouts, the
 * show-password icon and the guest-continue text into the fragment's fields, and attaches click
 * listeners that call the fragment's handlers. It keeps its own reference to every clickable view
 * so that unbind can detach those listeners later. unbind clears the fragment fields and
 * listeners, and it works only once per binding.
 */
package com.branotra.koton.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private LoginFragment target;

  /**
   * The six View fields are held only so that unbind can remove their click listeners, because the
   * fragment has no field for four of these views.
   */
  private View showPasswordView;

  private View continueWithoutLoginView;

  private View forgotPasswordView;

  private View loginButtonView;

  private View signupButtonView;

  private View fbLoginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is not under
    // source or the view has another type, so a layout mismatch fails here at bind time.
    target.loginEmailEditText = Utils.findRequiredViewAsType(source, R.id.login_email_edit_text, "field 'loginEmailEditText'", EditText.class);
    target.loginPassEditText = Utils.findRequiredViewAsType(source, R.id.login_password_edit_text, "field 'loginPassEditText'", EditText.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class);
    // This view is both a fragment field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'ivShowPassword' and method 'hideShowPassword'");
    target.ivShowPassword = Utils.castView(view, R.id.iv_show_password, "field 'ivShowPassword'", ImageView.class);
    showPasswordView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls hideShowPassword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideShowPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_without_login_button, "field 'continue_without_login_button' and method 'onContinueWithoutLogin'");
    target.continue_without_login_button = Utils.castView(view, R.id.continue_without_login_button, "field 'continue_without_login_button'", TextView.class);
    continueWithoutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueWithoutLogin();
      }
    });
    // The forgot-password, login and signup views all call the same target.onClick(v); the clicked
    // view is passed so the fragment can tell them apart by its id.
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "method 'onClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_button, "method 'onClick'");
    signupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The Facebook login row calls a handler with no arguments, unlike the three shared onClick
    // views above.
    view = Utils.findRequiredView(source, R.id.rl_fb_login, "method 'onFBLoginClick'");
    fbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFBLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled so that its view fields can still
    // be cleared below.
    LoginFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEmailEditText = null;
    target.loginPassEditText = null;
    target.passwordTextInputLayout = null;
    target.emailTextInputLayout = null;
    target.ivShowPassword = null;
    target.continue_without_login_button = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the fragment reachable.
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    continueWithoutLoginView.setOnClickListener(null);
    continueWithoutLoginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    signupButtonView.setOnClickListener(null);
    signupButtonView = null;
    fbLoginView.setOnClickListener(null);
    fbLoginView = null;
  }
}
