package com.branotra.koton.ui.basket;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branotra.koton.model.PaymentMethodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one pager page per payment method it has a page for (credit card, pay at door), in the
 * order received, using each method's title as its tab title.
 */
class PaymentInfoAdapter extends FragmentStatePagerAdapter {

    /**
     * Argument keys shared with the page fragments, which read their settings back from these
     * entries.
     */
    public static final String BUNDLE_KEY_AGGREEMENTS = "BUNDLE_KEY_AGGREEMENTS";
    public static final String BUNDLE_KEY_PAYMENT_METHOD = "BUNDLE_KEY_PAYMENT_METHOD";
    public static final String BUNDLE_KEY_IS_MASTERPASS_ENABLED = "BUNDLE_KEY_IS_MASTERPASS_ENABLED";

    List<String> titles;
    List<PaymentMethodItem> paymentMethods;
    List<Fragment> fragments;

    public List<String> getTitles() {
        if (titles == null)
            titles = new ArrayList<>();
        return titles;
    }


    public List<PaymentMethodItem> getPaymentMethods() {
        if (paymentMethods == null)
            paymentMethods = new ArrayList<>();
        return paymentMethods;
    }

    public List<Fragment> getFragments() {
        if (fragments == null)
            fragments = new ArrayList<>();
        return fragments;
    }

    /**
     * The whole list is walked here, so paymentMethods must be non-null and each item's code
     * non-null.
     */
    public PaymentInfoAdapter(List<PaymentMethodItem> paymentMethods, FragmentManager fm, boolean isMasterpassEnable) {
        super(fm);
        for (PaymentMethodItem paymentMethodItem : paymentMethods) {

            // Only the codes "creditcard" and "payatdoor" get a fragment, and only those methods add
            // a title and stay in the method list.
            if (paymentMethodItem.getCode().equals("creditcard")) {
                PaymentCreditCardFragment paymentCreditCardFragment = new PaymentCreditCardFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_KEY_PAYMENT_METHOD,paymentMethodItem);
                // Only the credit card page receives the MasterPass flag.
                bundle.putBoolean(BUNDLE_KEY_IS_MASTERPASS_ENABLED, isMasterpassEnable);
                paymentCreditCardFragment.setArguments(bundle);
                getFragments().add(paymentCreditCardFragment);
            }else if (paymentMethodItem.getCode().equals("payatdoor")){
                PaymentPayAtDooreFragment paymentPayAtDooreFragment = new PaymentPayAtDooreFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_KEY_PAYMENT_METHOD, paymentMethodItem);
                paymentPayAtDooreFragment.setArguments(bundle);
                getFragments().add(paymentPayAtDooreFragment);
            } else {
                continue;
            }

            getTitles().add(paymentMethodItem.getTitle());
            getPaymentMethods().add(paymentMethodItem);

        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles().get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the method list.
        return getFragments().size();
    }

    @Override
    public Fragment getItem(int pos) {
        return getFragments().get(pos);

    }
}
