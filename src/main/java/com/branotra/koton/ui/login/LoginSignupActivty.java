/*
 * Shows the login and signup pages as two tabs of a ViewPager, with login at page 0 and signup at
 * page 1. onCreate reads the @BindView fields only after super.onCreate returns. It then attaches
 * the pager adapter, styles the tabs, and uses two intent extras: one picks the starting page and
 * the other records, through isFromBasket, that the user came from the basket. The fragments call
 * back through the two listener interfaces to switch pages or to open ForgotPasswordActivity.
 */
package com.branotra.koton.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;

public class LoginSignupActivty extends BaseActivity implements LoginFragment.LoginFragmentCallbackListener, SignupFragment.OnLoginButtonClickListener {

    /**
     * Intent extra key; a true value opens the signup page first, and a missing value opens login.
     */
    public static String INTENT_KEY_IS_SIGNUP = "INTENT_KEY_IS_SIGNUP";
    public static final String INTENT_KEY_FROM_BASKET = "INTENT_KEY_FROM_BASKET";
    public static final int REQUEST_CODE_GO_TO_CHECKOUT_AS_GUEST = 2001;
    public static final int RESULT_CODE_GO_TO_CHECKOUT_AS_GUEST = 1001;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    /**
     * Stays false until onCreate reads INTENT_KEY_FROM_BASKET, and a missing extra also gives
     * false.
     */
    boolean isFromBasket = false;

    public boolean isFromBasket() {
        return isFromBasket;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_signup_activty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must be set before setupWithViewPager so the TabLayout builds its tabs from
        // the adapter's pages; prepareTabs then expects tabs 0 and 1 to exist.
        LoginSignupPagerAdapter adapter = new LoginSignupPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        prepareTabs(adapter);
        // Page 1 is the signup page, page 0 the login page
        viewPager.setCurrentItem(getIntent().getBooleanExtra(INTENT_KEY_IS_SIGNUP, false) ? 1 : 0);
        isFromBasket = getIntent().getBooleanExtra(INTENT_KEY_FROM_BASKET, false);
    }

    /**
     * Puts the same custom layout on both tabs and sets their titles. The login tab's text is
     * painted black here, while the selection listener repaints tabs later: black when selected,
     * hint color when unselected.
     */
    private void prepareTabs(LoginSignupPagerAdapter adapter) {

        TabLayout.Tab loginTab = tabLayout.getTabAt(0);
        TabLayout.Tab registerTab = tabLayout.getTabAt(1);
        loginTab.setCustomView(R.layout.custom_tab_layout);
        registerTab.setCustomView(R.layout.custom_tab_layout);
        TextView textView1 = loginTab.getCustomView().findViewById(R.id.text);
        TextView textView2 = registerTab.getCustomView().findViewById(R.id.text);
        textView1.setText(getString(R.string.login_register_container_login_title));
        textView1.setTextColor(ContextCompat.getColor(this, R.color.black));
        textView2.setText(getString(R.string.login_register_container_register_title));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.text);
                text.setTextColor(ContextCompat.getColor(LoginSignupActivty.this, R.color.black));
                // The toolbar title follows the selected tab: position 0 shows the login title,
                // and any other position shows the register title.
                if (tab.getPosition() == 0) {
                    tvToolbarTitle.setText(R.string.login_register_container_login_title);
                } else {
                    tvToolbarTitle.setText(R.string.login_register_container_register_title);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = tab.getCustomView().findViewById(R.id.text);
                text.setTextColor(ContextCompat.getColor(LoginSignupActivty.this, R.color.text_color_hint));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_color_hint),
                ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Used by the SignupFragment callback to move the pager back to the login page.
     */
    private void setLoginFragment() {
        viewPager.setCurrentItem(0);
    }

    private void setSignupFragment() {
        viewPager.setCurrentItem(1);
    }

    /**
     * Forgot password opens a separate activity instead of a pager page.
     */
    @Override
    public void onForgotPasswordClick() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public void onSignUpClick() {
        setSignupFragment();
    }

    @Override
    public void onLoginButtonClick() {
        setLoginFragment();
    }

    /**
     * The toolbar back arrow behaves the same as the system back button.
     */
    @OnClick(R.id.iv_back_arrow)
    public void onBackArrowClick() {
        onBackPressed();
    }
}
