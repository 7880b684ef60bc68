/*
 * Binds AddOrEditAddressFragment's form fields to its layout, routes four clicks to its methods,
 * and reverses all of it in unbind. Each text field is paired with its TextInputLayout, except the
 * country code field, which has no layout bound. Two views, the content container and the delete
 * label, are both assigned to fields and given click listeners. Each is looked up once with
 * findRequiredView and then cast to its type. The four clicked views are held here so unbind can
 * detach their listeners.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class AddOrEditAddressFragment_ViewBinding implements Unbinder {
    private AddOrEditAddressFragment target;

    /**
     * Click targets, in order of binding: content container, delete label, save button, back
     * arrow.
     */
    private View view7f080089;
    private View view7f0802c4;
    private View view7f08030e;
    private View view7f08011d;

    @UiThread
    public AddOrEditAddressFragment_ViewBinding(final AddOrEditAddressFragment target, View source) {
        this.target = target;

        View view;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.etAddressName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etAddressName'", EditText.class);
        target.tilAddressName = Utils.findRequiredViewAsType(source, R.id.til_address_name, "field 'tilAddressName'", TextInputLayout.class);
        target.etAddressDescription = Utils.findRequiredViewAsType(source, R.id.et_address_description, "field 'etAddressDescription'", EditText.class);
        target.tilAddressDescription = Utils.findRequiredViewAsType(source, R.id.til_address_description, "field 'tilAddressDescription'", TextInputLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
        target.etLastname = Utils.findRequiredViewAsType(source, R.id.et_lastname, "field 'etLastname'", EditText.class);
        target.tilLastName = Utils.findRequiredViewAsType(source, R.id.til_lastname, "field 'tilLastName'", TextInputLayout.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
        target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.et_country_code, "field 'etCountryCode'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
        target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
        target.etCounty = Utils.findRequiredViewAsType(source, R.id.et_county, "field 'etCounty'", EditText.class);
        target.tilCounty = Utils.findRequiredViewAsType(source, R.id.til_county, "field 'tilCounty'", TextInputLayout.class);
        target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'etPostalCode'", EditText.class);
        target.tilPostalCode = Utils.findRequiredViewAsType(source, R.id.til_postal_code, "field 'tilPostalCode'", TextInputLayout.class);
        // One lookup serves both the typed field and the listener; castView checks that the view
        // is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onContentClick'");
        target.content = Utils.castView(view, R.id.content, "field 'content'", LinearLayout.class);
        view7f080089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentClick();
            }
        });
        // Same pattern as the content view, checked as a TextView, and its clicks go to
        // onDeleteAdressClick.
        view = Utils.findRequiredView(source, R.id.tv_delete_address, "field 'tvDeleteAddress' and method 'onDeleteAdressClick'");
        target.tvDeleteAddress = Utils.castView(view, R.id.tv_delete_address, "field 'tvDeleteAddress'", TextView.class);
        view7f0802c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteAdressClick();
            }
        });
        // The save and back views are not stored on the fragment, only in this binding.
        view = Utils.findRequiredView(source, R.id.tv_save_btn, "method 'onSaveButtonClick'");
        view7f08030e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBack'");
        view7f08011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        AddOrEditAddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.etAddressName = null;
        target.tilAddressName = null;
        target.etAddressDescription = null;
        target.tilAddressDescription = null;
        target.etName = null;
        target.tilName = null;
        target.etLastname = null;
        target.tilLastName = null;
        target.etEmail = null;
        target.tilEmail = null;
        target.etCountryCode = null;
        target.etPhone = null;
        target.tilPhone = null;
        target.etCity = null;
        target.tilCity = null;
        target.etCounty = null;
        target.tilCounty = null;
        target.etPostalCode = null;
        target.tilPostalCode = null;
        target.content = null;
        target.tvDeleteAddress = null;

        view7f080089.setOnClickListener(null);
        view7f080089 = null;
        view7f0802c4.setOnClickListener(null);
        view7f0802c4 = null;
        view7f08030e.setOnClickListener(null);
        view7f08030e = null;
        view7f08011d.setOnClickListener(null);
        view7f08011d = null;
    }
}
