/*
 * Hosts a ContactFragment in R.id.fragment_container, and newIntent builds the explicit intent
 * that opens this screen.
 */
package com.branotra.koton.ui.account.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;

public class ContactActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ContactActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the fragment manager restores the fragment it added
        // earlier, so adding it only on a fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
            ContactFragment fragment = ContactFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, fragment.TAG)
                    .commit();
        }

    }

}
