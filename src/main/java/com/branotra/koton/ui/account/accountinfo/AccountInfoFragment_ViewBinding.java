/*
 * Connects AccountInfoFragment to its inflated layout. The constructor finds each view in source
 * by id, checks its type and stores it in the matching target field, then attaches click listeners
 * that call onSaveClick and onBackButtonPressed. unbind undoes all of this by nulling every field
 * and detaching both listeners; it may run once per instance, and a second call throws
 * IllegalStateException.
 */
package com.branotra.koton.ui.account.accountinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class AccountInfoFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the fragment being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private AccountInfoFragment target;

    /**
     * Holds the save button view so unbind can remove its click listener.
     */
    private View view2131231502;

    /**
     * Holds the back arrow view, kept for the same reason.
     */
    private View view2131231005;

    public AccountInfoFragment_ViewBinding( final AccountInfoFragment target,
                                            final View source )
    {
        this.target = target;
        View view;
        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.signupName = Utils.findRequiredViewAsType( source, R.id.signup_name_edit_text, "field 'signupName'", EditText.class );
        target.signupNameTextInputLayout = Utils.findRequiredViewAsType( source, R.id.signup_name_text_input_layout, "field 'signupNameTextInputLayout'", TextInputLayout.class );
        target.signupLastname = Utils.findRequiredViewAsType( source, R.id.signup_lastname_edit_text, "field 'signupLastname'", EditText.class );
        target.signupLastNameTextInputLayout = Utils.findRequiredViewAsType( source, R.id.signup_lastname_text_input_layout, "field 'signupLastNameTextInputLayout'", TextInputLayout.class );
        target.signupEmail = Utils.findRequiredViewAsType( source, R.id.signup_email_edit_text, "field 'signupEmail'", EditText.class );
        target.emailTextInputLayout = Utils.findRequiredViewAsType( source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class );
        target.etCountryCode = Utils.findRequiredViewAsType( source, R.id.et_country_code, "field 'etCountryCode'", EditText.class );
        target.etBirthdate = Utils.findRequiredViewAsType( source, R.id.et_birthdate, "field 'etBirthdate'", EditText.class );
        target.phoneEditText = Utils.findRequiredViewAsType( source, R.id.phone, "field 'phoneEditText'", EditText.class );
        target.phoneTextInputLayout = Utils.findRequiredViewAsType( source, R.id.phone_text_input_layout, "field 'phoneTextInputLayout'", TextInputLayout.class );
        target.etNationalId = Utils.findRequiredViewAsType( source, R.id.et_national_id, "field 'etNationalId'", EditText.class );
        target.nationalIdTextInputLayout = Utils.findRequiredViewAsType( source, R.id.national_id_text_input_layout, "field 'nationalIdTextInputLayout'", TextInputLayout.class );
        target.etTaxNumber = Utils.findRequiredViewAsType( source, R.id.et_tax_number, "field 'etTaxNumber'", EditText.class );
        target.taxNumberTextInputLayout = Utils.findRequiredViewAsType( source, R.id.tax_number_text_input_layout, "field 'taxNumberTextInputLayout'", TextInputLayout.class );
        target.etLanguage = Utils.findRequiredViewAsType( source, R.id.et_language, "field 'etLanguage'", EditText.class );
        target.genderPicker = Utils.findRequiredViewAsType( source, R.id.gender, "field 'genderPicker'", RadioGroup.class );
        target.rbFemale = Utils.findRequiredViewAsType( source, R.id.rb_female, "field 'rbFemale'", RadioButton.class );
        target.rbMale = Utils.findRequiredViewAsType( source, R.id.rb_male, "field 'rbMale'", RadioButton.class );
        // Click targets are looked up without a cast, since only setOnClickListener is needed on
        // them.
        view = Utils.findRequiredView( source, R.id.tv_save_btn, "method 'onSaveClick'" );
        view2131231502 = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
        // does not start two saves.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onSaveClick();
            }
        } );
        view = Utils.findRequiredView( source, R.id.iv_back_arrow, "method 'onBackButtonPressed'" );
        view2131231005 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( final View p0 )
            {
                target.onBackButtonPressed();
            }
        } );
    }

    @Override
    public void unbind()
    {
        final AccountInfoFragment target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Cleared before the fields so that any later unbind call hits the guard above.
        this.target = null;

        // After unbinding the fragment no longer holds the old views, and any use of these fields
        // sees null.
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
        target.etNationalId = null;
        target.nationalIdTextInputLayout = null;
        target.etTaxNumber = null;
        target.taxNumberTextInputLayout = null;
        target.etLanguage = null;
        target.genderPicker = null;
        target.rbFemale = null;
        target.rbMale = null;

        // Detaching the listeners removes their references to target from the views.
        view2131231502.setOnClickListener( null );
        view2131231502 = null;
        view2131231005.setOnClickListener( null );
        view2131231005 = null;
    }
}
