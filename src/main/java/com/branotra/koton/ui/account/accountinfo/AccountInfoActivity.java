/*
 * Hosts the account info screen: newIntent builds the launch intent, and onCreate places an
 * AccountInfoFragment into R.id.fragment_container inside the layout given by getLayoutId.
 */
package com.branotra.koton.ui.account.accountinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;

public class AccountInfoActivity extends BaseActivity {

    public static Intent newIntent(Context context) {

        return new Intent(context, AccountInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            AccountInfoFragment accountInfoFragment = AccountInfoFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, accountInfoFragment, accountInfoFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }
}
