/*
 * Connects ContactFragment's form views to its fields and routes their clicks back into the
 * fragment. The constructor looks up each view by id under the given root and stores it on the
 * fragment. It gives the city, country, subject, type and detail fields, plus the send button, a
 * listener that forwards to the single target.onClick(View), so that method must tell them apart
 * by view id. The back arrow calls onBackButtonPressed() instead. unbind() undoes all of this and
 * may run only once per binding.
 */
package com.branotra.koton.ui.account.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind() nulls it first, which is how a second unbind() is detected.
   */
  private ContactFragment target;

  /**
   * Each clickable view is kept here so unbind() can detach the listener it was given in the
   * constructor.
   */
  private View etCityClickView;
  private View etCountryClickView;
  private View etSubjectClickView;
  private View etTypeClickView;
  private View etDetailClickView;
  private View sendButtonClickView;
  private View backArrowClickView;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the fragment member the view is meant for, so a missing view
    // can be reported by name.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.name_text_input_layout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastname_edit_text, "field 'lastNameEditText'", EditText.class);
    target.lastNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.lastname_text_input_layout, "field 'lastNameTextInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", EditText.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_text_input_layout, "field 'phoneTextInputLayout'", TextInputLayout.class);
    // The view is looked up once and then used twice: it is cast into the field and it also gets a
    // listener. That is why its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity' and method 'onClick'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", EditText.class);
    etCityClickView = view;
    // The debouncing listener drops a second click that comes in right after the first, so a quick
    // double tap does not open the same picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_country, "field 'etCountry' and method 'onClick'");
    target.etCountry = Utils.castView(view, R.id.et_country, "field 'etCountry'", EditText.class);
    etCountryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilCountry = Utils.findRequiredViewAsType(source, R.id.til_country, "field 'tilCountry'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_subject, "field 'etSubject' and method 'onClick'");
    target.etSubject = Utils.castView(view, R.id.et_subject, "field 'etSubject'", EditText.class);
    etSubjectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilSubject = Utils.findRequiredViewAsType(source, R.id.til_subject, "field 'tilSubject'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_type, "field 'etType' and method 'onClick'");
    target.etType = Utils.castView(view, R.id.et_type, "field 'etType'", EditText.class);
    etTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilType = Utils.findRequiredViewAsType(source, R.id.til_type, "field 'tilType'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_detail, "field 'etDetail' and method 'onClick'");
    target.etDetail = Utils.castView(view, R.id.et_detail, "field 'etDetail'", EditText.class);
    etDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilDetail = Utils.findRequiredViewAsType(source, R.id.til_detail, "field 'tilDetail'", TextInputLayout.class);
    // The message field is bound without a click listener, unlike the picker fields above it, so
    // typing into it never reaches onClick.
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tilMessage = Utils.findRequiredViewAsType(source, R.id.til_message, "field 'tilMessage'", TextInputLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    // The send button has no matching fragment field; it is bound only so its clicks reach
    // onClick.
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onClick'");
    sendButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back-arrow clicks skip onClick and go to their own no-argument handler.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonPressed'");
    backArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Working through a local copy lets this.target be cleared before the fragment's fields are.
    ContactFragment target = this.target;
    // A binding can be torn down only once; a second call fails here before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.nameTextInputLayout = null;
    target.lastNameEditText = null;
    target.lastNameTextInputLayout = null;
    target.emailEditText = null;
    target.emailTextInputLayout = null;
    target.phoneEditText = null;
    target.phoneTextInputLayout = null;
    target.etCity = null;
    target.tilCity = null;
    target.etCountry = null;
    target.tilCountry = null;
    target.etSubject = null;
    target.tilSubject = null;
    target.etType = null;
    target.tilType = null;
    target.etDetail = null;
    target.tilDetail = null;
    target.etMessage = null;
    target.tilMessage = null;
    target.scrollView = null;

    // The anonymous listeners hold the fragment, so they are removed from the views. Without this,
    // a view that outlives the fragment would keep the fragment alive and could still deliver
    // clicks to it.
    etCityClickView.setOnClickListener(null);
    etCityClickView = null;
    etCountryClickView.setOnClickListener(null);
    etCountryClickView = null;
    etSubjectClickView.setOnClickListener(null);
    etSubjectClickView = null;
    etTypeClickView.setOnClickListener(null);
    etTypeClickView = null;
    etDetailClickView.setOnClickListener(null);
    etDetailClickView = null;
    sendButtonClickView.setOnClickListener(null);
    sendButtonClickView = null;
    backArrowClickView.setOnClickListener(null);
    backArrowClickView = null;
  }
}
