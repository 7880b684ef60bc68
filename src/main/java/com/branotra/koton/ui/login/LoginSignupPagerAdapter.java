/*
 * Supplies the login and signup pages to a view pager. The pager calls getItem only when it first
 * needs a page, and getCount limits it to two pages.
 */
package com.branotra.koton.ui.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of LoginSignupActivty: 0 login, 1 signup.
 */
public class LoginSignupPagerAdapter extends FragmentPagerAdapter {

    public LoginSignupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives a signup page, so the two positions map to login and
        // signup.
        return position == 0 ? new LoginFragment() : SignupFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
