/*
 * Carries a Fragment instance for a request to place it on a back stack; the reference is stored
 * as given.
 */
package com.branotra.koton.events;

import androidx.fragment.app.Fragment;

public class PushFragmentToPopBackStackEvent {

    Fragment fragment;

    public PushFragmentToPopBackStackEvent(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
