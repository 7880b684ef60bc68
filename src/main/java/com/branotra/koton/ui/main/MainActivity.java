/*
 * Runs a five-tab bottom navigation over a pager and keeps one stack per tab of fragments that
 * opened nested child screens. EventBus events push onto the current tab's stack. Tab taps, Back,
 * go-to events and return-to-root events pop from those stacks. Each tab switch updates icons,
 * label colors, screen-view analytics and the cart badge. The activity also handles deep links
 * from its intents and from a sticky event, starts a permission-gated phone call, and shows
 * top-anchored snackbars; it registers on the bus in onResume and unregisters in onDestroy.
 */
package com.branotra.koton.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.core.SegmentifyHelper;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.customview.NonSwipeableViewPager;
import com.branotra.koton.events.AdjustDeeplinkEvent;
import com.branotra.koton.events.CartTabVisibleEvent;
import com.branotra.koton.events.FavTabVisibleEvent;
import com.branotra.koton.events.GoToBasketEvent;
import com.branotra.koton.events.GoToFavoritesEvent;
import com.branotra.koton.events.GoToHomeEvent;
import com.branotra.koton.events.GoToProfileEvent;
import com.branotra.koton.events.HomeTabVisibleEvent;
import com.branotra.koton.events.ProfileTabVisibleEvent;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.events.ReturnToAccountFragmentEvent;
import com.branotra.koton.events.ReturnToBasketFragmentRootEvent;
import com.branotra.koton.events.ReturnToHomeFragmentRootEvent;
import com.branotra.koton.events.ScrollToTopEvent;
import com.branotra.koton.events.ShoppingCartTabUnselected;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.NetmeraUtils;
import com.branotra.koton.utils.StickyBottomBehavior;
import com.branotra.koton.utils.event.EventUtils;
import com.netmera.Netmera;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions in startPhoneCallIntent and matched again in
     * onRequestPermissionsResult; only its equality matters.
     */
    public static final int REQUEST_PHONE_CALL = 1111;

    /**
     * Pager positions 0 to 4 map to HOME, CATEGORY, BASKET, FAV and ACCOUNT in getCurrentTab, and
     * every handler here picks its stack and its icon state from this position.
     */
    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    /**
     * Besides its text, this badge stores the last cart count as its view tag, which the
     * no-argument updateCartCountBadge reads back.
     */
    @BindView(R.id.tv_cart_count_badge)
    TextView tv_cart_count_badge;

    @BindView(R.id.navigation)
    LinearLayout navigation;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_categories)
    TextView tvSearch;
    @BindView(R.id.tv_fav)
    TextView tvFav;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_cart)
    TextView tvCart;
    MainViewPagerAdapter adapter;
    /**
     * Measured once, after the first layout pass, by the runnable posted in onCreate; it is 0
     * until then, so fixViewPagerHeight should only run after that.
     */
    int mViewPagerHeight;
    /**
     * Static, so it is shared by every instance; onBackPressed reads and clears it, sending one
     * Segmentify page view when the home tab's stack empties while it is true.
     */
    public static boolean isSendSegmentifyEvent = false;

    /**
     * One stack per tab, filled only by onPushFragmentToPopBackStack. Each entry is a fragment
     * whose child fragment manager holds a back-stack entry, and popping an entry means calling
     * popBackStackImmediate on that child manager, so a stack's size is how many levels its tab
     * sits below its root.
     */
    Stack<Fragment> homeTabfragmentToPopBackStack = new Stack<>();
    Stack<Fragment> categoryTabfragmentToPopBackStack = new Stack<>();
    Stack<Fragment> basketTabfragmentToPopBackStack = new Stack<>();
    Stack<Fragment> favTabfragmentToPopBackStack = new Stack<>();
    Stack<Fragment> accountTabfragmentToPopBackStack = new Stack<>();

    public void hideNav() {
        // Clearing the bottom padding lets the pager content use the space the hidden bar took.
        viewPager.setPadding(0, 0, 0, 0);
        navigation.setVisibility(View.GONE);
    }

    public void showNav() {
        navigation.setVisibility(View.VISIBLE);
        // Resets any vertical offset so the bar is fully on screen again.
        navigation.setTranslationY(0f);
        // Padding is added only when none is set, so repeated calls don't stack it; it equals the
        // bar's measured height, which is 0 if the bar has not been measured yet.
        if (viewPager.getPaddingBottom() <= 0) {
            viewPager.setPadding(0, 0, 0, navigation.getMeasuredHeight());
        }
    }

    public void fixViewPagerHeight() {
        // Puts back the height recorded after the first layout whenever the pager's current
        // measured height differs from it.
        if (viewPager.getMeasuredHeight() != mViewPagerHeight) {
            ViewGroup.LayoutParams params2 = viewPager.getLayoutParams();
            params2.height = mViewPagerHeight;
            viewPager.setLayoutParams(params2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Netmera.enablePopupPresentation();
        adapter = new MainViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side alive, so with positions 0 to 4 every tab page stays
        // created and the fragments held in the stacks keep their child back stacks across tab
        // switches.
        viewPager.setOffscreenPageLimit(5);
        // The pager starts at position 0 with all stacks empty, so this takes the scroll-to-top
        // branch; the onTabChanged call after it sends the Home Page screen view.
        onHomeClick();
        onTabChanged();
        // Posted so it runs after the first layout, when the pager has a real measured height. The
        // cast requires navigation's parent to be a CoordinatorLayout, where StickyBottomBehavior
        // is attached as the bar's behavior.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPagerHeight = viewPager.getMeasuredHeight();
                ((CoordinatorLayout.LayoutParams) navigation.getLayoutParams()).setBehavior(new StickyBottomBehavior());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground while unregistering happens only in
        // onDestroy, and EventBus throws when an object registers twice, hence the check.
        // Registering here also delivers any pending sticky AdjustDeeplinkEvent.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Handles a link carried by the activity's current intent; getData clears that data so
        // later resumes skip it.
        getData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateNavigationIcons() {
        // Each icon and label below gets its selected drawable or black text only when its index
        // equals this position; the others get the plain drawable and the hint color.
        int position = viewPager.getCurrentItem();
        ivHome.setImageDrawable(ContextCompat.getDrawable(this, position == 0 ? R.drawable.home_selected : R.drawable.home));
        ivSearch.setImageDrawable(ContextCompat.getDrawable(this, position == 1 ? R.drawable.search_selected : R.drawable.search));
        ivCart.setImageDrawable(ContextCompat.getDrawable(this, position == 2 ? R.drawable.cart_selected : R.drawable.cart));
        ivFav.setImageDrawable(ContextCompat.getDrawable(this, position == 3 ? R.drawable.fav_tab_selected : R.drawable.fav));
        ivProfile.setImageDrawable(ContextCompat.getDrawable(this, position == 4 ? R.drawable.profile_selected : R.drawable.profile));

        tvHome.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.black : R.color.text_color_hint));
        tvSearch.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.black : R.color.text_color_hint));
        tvCart.setTextColor(ContextCompat.getColor(this, position == 2 ? R.color.black : R.color.text_color_hint));
        tvFav.setTextColor(ContextCompat.getColor(this, position == 3 ? R.color.black : R.color.text_color_hint));
        tvAccount.setTextColor(ContextCompat.getColor(this, position == 4 ? R.color.black : R.color.text_color_hint));
        // Posted on every refresh while another tab is current, not only at the moment the cart
        // tab is left.
        if (position != 2) {
            EventBus.getDefault().post(new ShoppingCartTabUnselected());
        }
        // Re-evaluates the badge, whose visibility depends on whether the cart tab is current.
        updateCartCountBadge();
    }

    /**
     * Three cases: switching here from another tab; tapping again while deeper pages are open,
     * which pops the whole home stack back to its root; or tapping at the root, which asks the
     * home content to scroll to top.
     */
    @OnClick(R.id.iv_home)
    public void onHomeClick() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            onTabChanged();
            updateNavigationIcons();
            EventBus.getDefault().post(new HomeTabVisibleEvent());
        } else if (homeTabfragmentToPopBackStack.size() > 0) {
            returnToHomeFragment();
        } else {
            EventBus.getDefault().post(new ScrollToTopEvent(TabId.HOME));
        }
    }

    @OnClick(R.id.iv_search)
    public void onSearchClick() {
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
            onTabChanged();
            updateNavigationIcons();
        } else if (categoryTabfragmentToPopBackStack.size() > 0) {
            // Unlike home, cart and profile, a repeated tap here pops only one level through
            // onBack; with two entries the first tap leaves one, the second empties the stack, and
            // a third scrolls to top.
            onBack();
        } else {
            EventBus.getDefault().post(new ScrollToTopEvent(TabId.CATEGORY));
        }
    }

    @OnClick(R.id.iv_cart)
    public void onCartClick() {
        if (viewPager.getCurrentItem() != 2) {
            viewPager.setCurrentItem(2);
            onTabChanged();
            updateNavigationIcons();
        } else if (basketTabfragmentToPopBackStack.size() > 0) {
            // Pops the whole basket stack; the null argument is only forwarded through the
            // recursion.
            returnToBasketFragment(null);
        } else {
            EventBus.getDefault().post(new ScrollToTopEvent(TabId.BASKET));
        }
    }

    /**
     * When favorites is already current and its stack is not empty, a tap here does nothing.
     */
    @OnClick(R.id.iv_fav)
    public void onFavClick() {
        if (viewPager.getCurrentItem() != 3) {
            viewPager.setCurrentItem(3);
            onTabChanged();
            updateNavigationIcons();
            EventBus.getDefault().post(new FavTabVisibleEvent());
        } else if (favTabfragmentToPopBackStack.size() <= 0) {
            EventBus.getDefault().post(new ScrollToTopEvent(TabId.FAV));
        }
    }

    @OnClick(R.id.iv_profile)
    public void onProfileClick() {
        if (viewPager.getCurrentItem() != 4) {
            viewPager.setCurrentItem(4);
            onTabChanged();
            updateNavigationIcons();
            EventBus.getDefault().post(new ProfileTabVisibleEvent());
        } else if (accountTabfragmentToPopBackStack.size() > 0) {
            returnToAccountFragment(null);
        } else {
            EventBus.getDefault().post(new ScrollToTopEvent(TabId.ACCOUNT));
        }
    }

    /**
     * Sends a screen view only when the newly current tab is at its root, because with a non-empty
     * stack a deeper page is showing. getCurrentTab returns a value only for positions 0 to 4, and
     * switching on a null enum throws NullPointerException.
     */
    private void onTabChanged() {
        switch (getCurrentTab()) {
            case HOME:
                if (homeTabfragmentToPopBackStack.size() == 0)
                    EventUtils.sendScreenViewEvent("Home Page");
                break;
            case CATEGORY:
                if (categoryTabfragmentToPopBackStack.size() == 0)
                    EventUtils.sendScreenViewEvent("Category Page");
                break;
            case BASKET:
                if (basketTabfragmentToPopBackStack.size() == 0) {
                    EventUtils.sendScreenViewEvent("Basket Page");
                    // Sticky, so a subscriber that registers after this post still receives the
                    // latest CartTabVisibleEvent.
                    EventBus.getDefault().postSticky(new CartTabVisibleEvent());
                }
                break;
            case FAV:
                if (favTabfragmentToPopBackStack.size() == 0)
                    EventUtils.sendScreenViewEvent("Favorites Page");
                break;
            case ACCOUNT:
                if (accountTabfragmentToPopBackStack.size() == 0)
                    EventUtils.sendScreenViewEvent("Account Page");
                break;
            default:
                break;
        }
    }

    /**
     * Pops exactly one level on the current tab and does nothing at a tab's root, whereas
     * onBackPressed falls back to the default Back there.
     */
    public void onBack() {
        if (viewPager.getCurrentItem() == 0 && homeTabfragmentToPopBackStack.size() > 0) {
            Fragment fragment = homeTabfragmentToPopBackStack.peek();
            homeTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            // peek and pop return the same fragment; after its child back stack is popped it is
            // marked visible again.
            fragment.setUserVisibleHint(true);
        } else if (viewPager.getCurrentItem() == 1 && categoryTabfragmentToPopBackStack.size() > 0) {
            Fragment fragment = categoryTabfragmentToPopBackStack.peek();
            categoryTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            fragment.setUserVisibleHint(true);
        } else if (viewPager.getCurrentItem() == 2 && basketTabfragmentToPopBackStack.size() > 0) {
            basketTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            // Once the basket is back at its root, subscribers are told to reload the cart.
            if (basketTabfragmentToPopBackStack.size() == 0)
                EventBus.getDefault().post(new RefreshCartEvent());
        } else if (viewPager.getCurrentItem() == 3 && favTabfragmentToPopBackStack.size() > 0) {
            favTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
        } else if (viewPager.getCurrentItem() == 4 && accountTabfragmentToPopBackStack.size() > 0) {
            accountTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
        }

    }

    /**
     * Same single-level pop per tab as onBack; super.onBackPressed runs only when the current tab
     * is already at its root.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0 && homeTabfragmentToPopBackStack.size() > 0) {
            Fragment fragment = homeTabfragmentToPopBackStack.peek();
            homeTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            fragment.setUserVisibleHint(true);
            // Example: with one home entry and the flag set, this Back empties the stack, sends
            // one Segmentify page view and clears the flag, so a later Back doesn't send it again.
            if (homeTabfragmentToPopBackStack.size() == 0 && isSendSegmentifyEvent) {
                SegmentifyHelper.sendPageViewSegmentify();
                isSendSegmentifyEvent = false;
            }
        } else if (viewPager.getCurrentItem() == 1 && categoryTabfragmentToPopBackStack.size() > 0) {
            Fragment fragment = categoryTabfragmentToPopBackStack.peek();
            categoryTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            fragment.setUserVisibleHint(true);
        } else if (viewPager.getCurrentItem() == 2 && basketTabfragmentToPopBackStack.size() > 0) {
            basketTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            if (basketTabfragmentToPopBackStack.size() == 0)
                EventBus.getDefault().post(new RefreshCartEvent());
        } else if (viewPager.getCurrentItem() == 3 && favTabfragmentToPopBackStack.size() > 0) {
            favTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
        } else if (viewPager.getCurrentItem() == 4 && accountTabfragmentToPopBackStack.size() > 0) {
            accountTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragment goes onto the stack of whichever tab is current when the event is delivered, on
     * the posting thread by default.
     */
    @Subscribe
    public void onPushFragmentToPopBackStack(PushFragmentToPopBackStackEvent pushFragmentToPopBackStackEvent) {
        if (viewPager.getCurrentItem() == 0) {
            homeTabfragmentToPopBackStack.push(pushFragmentToPopBackStackEvent.getFragment());
        } else if (viewPager.getCurrentItem() == 1) {
            categoryTabfragmentToPopBackStack.push(pushFragmentToPopBackStackEvent.getFragment());
        } else if (viewPager.getCurrentItem() == 2) {
            basketTabfragmentToPopBackStack.push(pushFragmentToPopBackStackEvent.getFragment());
        } else if (viewPager.getCurrentItem() == 3) {
            favTabfragmentToPopBackStack.push(pushFragmentToPopBackStackEvent.getFragment());
        } else if (viewPager.getCurrentItem() == 4) {
            accountTabfragmentToPopBackStack.push(pushFragmentToPopBackStackEvent.getFragment());
        }
    }

    @Subscribe
    public void onGoToFavourites(GoToFavoritesEvent goToFavoritesEvent) {
        // Reuses the click handler, so if favorites is already current the repeat-tap rules apply.
        onFavClick();
    }

    @Subscribe
    public void onGoToHome(GoToHomeEvent goToHomeEvent) {
        onHomeClick();
    }

    @Subscribe
    public void onGoToProfile(GoToProfileEvent goToProfileEvent) {
        onProfileClick();
    }

    /**
     * Switches to the cart tab first, then empties the stack of the tab named by the event. The
     * home and category stacks are cleared while the cart is showing, and a HOME id also ends with
     * a Segmentify page view from returnToHomeFragment().
     */
    @Subscribe
    public void onGoToBasketEvent(GoToBasketEvent goToBasketEvent) {
        onCartClick();
        if (goToBasketEvent.getTabId() == TabId.HOME)
            returnToHomeFragment();
        else if (goToBasketEvent.getTabId() == TabId.CATEGORY)
            returnToCategoryFragment();
        else if (goToBasketEvent.getTabId() == TabId.BASKET)
            returnToBasketFragment(new ReturnToBasketFragmentRootEvent());
    }

    @Subscribe
    public void onUpdateCartItemCount(UpdateCartItemCount updateCartItemCount) {
        updateCartCountBadge(updateCartItemCount.getCartItemCount());
    }


    /**
     * Example: a count of 3 on the home tab shows "3"; after a switch to the cart tab the badge
     * hides; a count of 0 hides it on any tab. INVISIBLE keeps its layout space.
     */
    private void updateCartCountBadge(int cartItemCount) {
        tv_cart_count_badge.setText(String.valueOf(cartItemCount));
        tv_cart_count_badge.setTag(cartItemCount);
        if (cartItemCount > 0 && viewPager.getCurrentItem() != 2)
            tv_cart_count_badge.setVisibility(View.VISIBLE);
        else
            tv_cart_count_badge.setVisibility(View.INVISIBLE);
    }

    private void updateCartCountBadge() {
        // The tag stays null until the first UpdateCartItemCount arrives, so before that this does
        // nothing.
        if (tv_cart_count_badge.getTag() != null)
            updateCartCountBadge((int) tv_cart_count_badge.getTag());
    }

    public void startPhoneCallIntent() {
        // The number comes from a string resource, with the tel: scheme prefixed.
        String phone_number = "tel:" + getString(R.string.string_extension_call_customer_support_message);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(phone_number));

        // ACTION_CALL needs CALL_PHONE granted at runtime; otherwise the permission is requested
        // and onRequestPermissionsResult calls this method again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, the permission check in startPhoneCallIntent now passes and the
                    // call starts; on a denial nothing happens.
                    startPhoneCallIntent();
                }
                return;
            }
        }
    }

    /**
     * Pops one level per call until the stack is empty, so the recursion depth equals the stack
     * size; the event argument is only forwarded and may be null.
     */
    @Subscribe
    public void returnToBasketFragment(ReturnToBasketFragmentRootEvent returnToBasketFragmentRootEvent) {
        if (basketTabfragmentToPopBackStack.size() > 0) {
            basketTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            returnToBasketFragment(returnToBasketFragmentRootEvent);
        }
    }

    /**
     * Example: with two entries it pops twice and then, at size 0, sends a Segmentify page view;
     * with an empty stack it sends the page view at once.
     */
    @Subscribe
    public void returnToHomeFragment() {
        if (homeTabfragmentToPopBackStack.size() > 0) {
            homeTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            returnToHomeFragment();
        } else {
            SegmentifyHelper.sendPageViewSegmentify();
        }
    }

    /**
     * Pops the first level itself and hands the rest to the no-argument overload, so a page view
     * is sent only if the stack started non-empty.
     */
    @Subscribe
    public void returnToHomeFragment(ReturnToHomeFragmentRootEvent returnToHomeFragmentRootEvent) {
        if (homeTabfragmentToPopBackStack.size() > 0) {
            homeTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            returnToHomeFragment();
        }
    }


    /**
     * Same one-level-per-call recursion as the basket version, for the category stack.
     */
    @Subscribe
    public void returnToCategoryFragment() {
        if (categoryTabfragmentToPopBackStack.size() > 0) {
            categoryTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            returnToCategoryFragment();
        }
    }

    @Subscribe
    public void returnToAccountFragment(ReturnToAccountFragmentEvent returnToAccountFragmentEvent) {
        if (accountTabfragmentToPopBackStack.size() > 0) {
            accountTabfragmentToPopBackStack.pop().getChildFragmentManager().popBackStackImmediate();
            returnToAccountFragment(returnToAccountFragmentEvent);
        }
    }

    /**
     * Sticky with main-thread delivery, so a link posted before registration arrives when onResume
     * registers. Removing the sticky event first keeps it from being delivered again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openAdjustDeeplink(AdjustDeeplinkEvent adjustDeeplinkEvent) {
        EventBus.getDefault().removeStickyEvent(adjustDeeplinkEvent);
        openDeeplink(adjustDeeplinkEvent.getDeeplink().toString());
    }

    /**
     * SNACKBAR
     */
    @Override
    public void showSnackbar(String message) {
        // Anchored to a view in this layout so Snackbar can find a parent. That parent decides
        // whether the params are CoordinatorLayout or FrameLayout params, and both branches move
        // the bar to the top with equal margins on every side.
        Snackbar snackbar = Snackbar.make(tvHome, message, Snackbar.LENGTH_SHORT);
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        int marginSize = getResources().getDimensionPixelSize(R.dimen.app_margin_large);
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
            ((CoordinatorLayout.LayoutParams) params).setMargins(marginSize, marginSize, marginSize, marginSize);
        } else {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            ((FrameLayout.LayoutParams) params).setMargins(marginSize, marginSize, marginSize, marginSize);
        }
        snackbar.getView().setLayoutParams(params);
        snackbar.getView().setBackground(ContextCompat.getDrawable(this, R.drawable.button_background_4));
        snackbar.show();
    }

    @Override
    public void showRedSnackbar(String message) {
        // Same top placement as showSnackbar; only the background drawable differs.
        Snackbar snackbar = Snackbar.make(tvHome, message, Snackbar.LENGTH_SHORT);
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        int marginSize = getResources().getDimensionPixelSize(R.dimen.app_margin_large);
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
            ((CoordinatorLayout.LayoutParams) params).setMargins(marginSize, marginSize, marginSize, marginSize);
        } else {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            ((FrameLayout.LayoutParams) params).setMargins(marginSize, marginSize, marginSize, marginSize);
        }
        snackbar.getView().setLayoutParams(params);
        snackbar.getView().setBackground(ContextCompat.getDrawable(this, R.drawable.button_background_4_red));
        snackbar.show();
    }

    public TabId getCurrentTab() {
        if (viewPager.getCurrentItem() == 0) {
            return TabId.HOME;
        } else if (viewPager.getCurrentItem() == 1) {
            return TabId.CATEGORY;
        } else if (viewPager.getCurrentItem() == 2) {
            return TabId.BASKET;
        } else if (viewPager.getCurrentItem() == 3) {
            return TabId.FAV;
        } else if (viewPager.getCurrentItem() == 4) {
            return TabId.ACCOUNT;
        }
        // Any position outside 0 to 4 gives null.
        return null;
    }

    public void openWebView(String url) {
        // Pops one level on the current tab before leaving for the web page.
        onBack();
        startActivity(TitleWebviewActivity.newIntent(this, null, null, url));
    }

    public void openDeeplink(String deeplink) {
        onBack();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deeplink));
        // Uri gives a host only for hierarchical links that have an authority. The host "campaign"
        // opens the campaigns page from CustomerUtils, "help" switches to the profile tab, and
        // anything else, including a null host, goes to a generic ACTION_VIEW.
        if (intent.getData().getHost() != null && intent.getData().getHost().equals("campaign"))
            startActivity(TitleWebviewActivity.newIntent(this, null, null, CustomerUtils.campaigns.getUrl()));
        else if (intent.getData().getHost() != null && intent.getData().getHost().equals("help"))
            onProfileClick();
        else
            startActivity(intent);
    }

    private void getData(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            // Clears the data on the activity's current intent, which onResume reads on each
            // resume, so the same link is not handed over again.
            getIntent().setData(null);
            NetmeraUtils.newIntentFromDeepLink(this, data);
        }
    }

}
