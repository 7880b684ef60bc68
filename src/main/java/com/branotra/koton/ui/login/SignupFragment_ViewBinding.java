/*
 * Connects a SignupFragment to its inflated signup layout. The constructor looks up each required
 * view in the source hierarchy by resource id and stores it in the fragment's fields. It also
 * installs debounced click listeners that forward clicks to the fragment's handler methods, and
 * keeps the five clickable views in this object's own fields. unbind reverses this once: it nulls
 * the fragment's view fields, detaches those listeners and drops the stored views, and a second
 * call fails. Construction needs a fully inflated layout, because any missing id stops binding
 * partway.
 */
package com.branotra.koton.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class SignupFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  private SignupFragment target;

  /**
   * Kept only so unbind can detach its listener; the login button has no field on the fragment, so
   * this is the only stored reference to it.
   */
  private View loginButtonView;

  private View signupButtonView;

  private View showPasswordView;

  private View fbLoginView;

  private View continueWithoutRegisterView;

  /**
   * Every lookup is required, and each description string names the field and method so that a
   * missing or wrongly typed view can be identified in the resulting error.
   */
  public SignupFragment_ViewBinding(final SignupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.signup_button, "field 'signup_button' and method 'onClick'");
    // castView checks that the found view really is a TextView before assigning it; the same View
    // object is also kept in signupButtonView.
    target.signup_button = Utils.castView(view, R.id.signup_button, "field 'signup_button'", TextView.class);
    signupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other handlers, onClick receives the clicked view, so one fragment method can
        // tell which view fired.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fb_login, "field 'rl_fb_login' and method 'onFBLoginClick'");
    target.rl_fb_login = Utils.castView(view, R.id.rl_fb_login, "field 'rl_fb_login'", RelativeLayout.class);
    fbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFBLoginClick();
      }
    });
    // This layout only gets a field and no listener, so there is no matching field here to clean
    // up.
    target.ll_or_layout = Utils.findRequiredViewAsType(source, R.id.ll_or_layout, "field 'll_or_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.continue_without_register_button, "field 'continue_without_register_button' and method 'onContinueWithoutRegister'");
    target.continue_without_register_button = Utils.castView(view, R.id.continue_without_register_button, "field 'continue_without_register_button'", TextView.class);
    continueWithoutRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueWithoutRegister();
      }
    });
    // The remaining form inputs, layouts, checkboxes and radio buttons are bound without handlers;
    // findRequiredViewAsType does the lookup and the type check in one call.
    target.signupName = Utils.findRequiredViewAsType(source, R.id.signup_name_edit_text, "field 'signupName'", EditText.class);
    target.signupNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.signup_name_text_input_layout, "field 'signupNameTextInputLayout'", TextInputLayout.class);
    target.signupLastname = Utils.findRequiredViewAsType(source, R.id.signup_lastname_edit_text, "field 'signupLastname'", EditText.class);
    target.signupLastNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.signup_lastname_text_input_layout, "field 'signupLastNameTextInputLayout'", TextInputLayout.class);
    target.signupEmail = Utils.findRequiredViewAsType(source, R.id.signup_email_edit_text, "field 'signupEmail'", EditText.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.et_country_code, "field 'etCountryCode'", EditText.class);
    target.etBirthdate = Utils.findRequiredViewAsType(source, R.id.et_birthdate, "field 'etBirthdate'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", EditText.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_text_input_layout, "field 'phoneTextInputLayout'", TextInputLayout.class);
    target.signupPass = Utils.findRequiredViewAsType(source, R.id.signup_password_edit_text, "field 'signupPass'", EditText.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.signupCampaignEmail = Utils.findRequiredViewAsType(source, R.id.signup_campaign_email_check_box, "field 'signupCampaignEmail'", CheckBox.class);
    target.cbUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement_check_box, "field 'cbUserAgreement'", CheckBox.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.genderPicker = Utils.findRequiredViewAsType(source, R.id.gender, "field 'genderPicker'", RadioGroup.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'ivShowPassword' and method 'hideShowPassword'");
    target.ivShowPassword = Utils.castView(view, R.id.iv_show_password, "field 'ivShowPassword'", ImageView.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideShowPassword();
      }
    });
    // Only a listener is attached here, because the description mentions a method and no field, so
    // nothing is assigned on the fragment.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'setOnLoginButtonClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnLoginButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing this.target before any other work makes a second
    // unbind throw at once instead of touching already cleared state.
    SignupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field means the fragment no longer holds views from the layout after
    // unbinding; every field assigned in the constructor is cleared here.
    target.signup_button = null;
    target.rl_fb_login = null;
    target.ll_or_layout = null;
    target.continue_without_register_button = null;
    target.signupName = null;
    target.signupNameTextInputLayout = null;
    target.signupLastname = null;
    target.signupLastNameTextInputLayout = null;
    target.signupEmail = null;
    target.emailTextInputLayout = null;
    target.etCountryCode = null;
    target.etBirthdate = null;
    target.phoneEditText = null;
    target.phoneTextInputLayout = null;
    target.signupPass = null;
    target.passwordTextInputLayout = null;
    target.signupCampaignEmail = null;
    target.cbUserAgreement = null;
    target.tv_user_agreement = null;
    target.genderPicker = null;
    target.rbFemale = null;
    target.rbMale = null;
    target.ivShowPassword = null;

    // Each anonymous listener captures the final target, so listeners are detached before the
    // references are dropped; otherwise the views would keep the fragment reachable.
    signupButtonView.setOnClickListener(null);
    signupButtonView = null;
    fbLoginView.setOnClickListener(null);
    fbLoginView = null;
    continueWithoutRegisterView.setOnClickListener(null);
    continueWithoutRegisterView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
