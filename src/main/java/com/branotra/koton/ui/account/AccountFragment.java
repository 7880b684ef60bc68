/*
 * Shows the account tab in one of two layouts: a logged-in one with the customer's name, initials
 * and account menu, or a logged-out one with login and register entries. Menu clicks either start
 * activities or stack child fragments in fragment_container, and each push is announced on
 * EventBus. The fragment registers with EventBus when its view is created and unregisters when the
 * view is destroyed. Between those points, login, logout, scroll and navigation events switch the
 * layout or open screens. Logout saves the current token and clears the stored session, then
 * relies on LoggedOutEvent or LogOutFailedEvent to finish or roll back.
 */
package com.branotra.koton.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.branotra.endpoint.menu.EndPointActivity;
import com.branotra.koton.R;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.AddOrEditAddressEvent;
import com.branotra.koton.events.GoToOrdersFromAccountTabEvent;
import com.branotra.koton.events.GoToProfileEvent;
import com.branotra.koton.events.LogOutFailedEvent;
import com.branotra.koton.events.LoggedInEvent;
import com.branotra.koton.events.LoggedOutEvent;
import com.branotra.koton.events.OrderHistoryDetailClickEvent;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.ReturnToBasketFragmentRootEvent;
import com.branotra.koton.events.ScrollToTopEvent;
import com.branotra.koton.model.Customer;
import com.branotra.koton.model.Language;
import com.branotra.koton.model.OrderHistoryModel;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.account.accountinfo.AccountInfoFragment;
import com.branotra.koton.ui.account.address.AddressListFragment;
import com.branotra.koton.ui.account.contact.ContactActivity;
import com.branotra.koton.ui.account.findstore.FindStoreActivity;
import com.branotra.koton.ui.account.mysavedcards.MySavedCardsFragment;
import com.branotra.koton.ui.account.orderhistory.OrderHistoryFragment;
import com.branotra.koton.ui.account.orderhistory.orderhistorydetail.OrderHistoryDetailFragment;
import com.branotra.koton.ui.account.passwordchange.PasswordChangeFragment;
import com.branotra.koton.ui.account.trackorder.TrackOrderFragment;
import com.branotra.koton.ui.basket.AddOrEditAddressFragment;
import com.branotra.koton.ui.login.LoginSignupActivty;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.LocaleUtils;
import com.branotra.koton.utils.NetmeraUtils;
import com.branotra.koton.utils.OnTouchMultipleTapListener;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.event.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends BaseFragment {

    @BindView(R.id.ll_logout) LinearLayout llLogout;
    @BindView(R.id.ll_account_header) LinearLayout llAccountHeader;
    @BindView(R.id.ll_login_register) LinearLayout llLoginRegister;
    @BindView(R.id.ll_account) LinearLayout llAccount;
    @BindView(R.id.tv_full_name) TextView fullName;
    @BindView(R.id.tv_initials) TextView tv_initials;
    @BindView(R.id.tv_language) TextView tv_language;
    @BindView(R.id.tv_endpoint) TextView tv_endpoint;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.rl_my_saved_cards) RelativeLayout rl_my_saved_cards;
    @BindView(R.id.ll_bottom_login_buttons) LinearLayout ll_bottom_login_buttons;

    @BindView((R.id.rl_language)) RelativeLayout rl_language;

    /**
     * Auth token read just before logout clears it, so onLogoutFailEvent can put it back.
     */
    private String lastAuthToken;

    /**
     * True while checkLoginStatus calls onLoggedInEvent directly to set the initial layout.
     */
    private boolean restoringLoginLayout;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    /**
     * One handler for every menu row; each case either opens a screen directly or adds a child
     * fragment.
     */
    @OnClick({R.id.rl_promotions, R.id.rl_order_delivery_and_return_details,
            R.id.rl_contact, R.id.rl_faq, R.id.rl_find_stores,
            R.id.rl_call_customer_support, R.id.rl_change_password, R.id.ll_logout
            , R.id.rl_language, R.id.rl_my_orders, R.id.rl_my_saved_cards,
            R.id.rl_track_order, R.id.rl_my_addresses,R.id.rl_account_info})
    public void OnClick(View view) {
        switch (view.getId()) {

            case R.id.ll_logout:
                showLogoutAlert();
                break;
            case R.id.rl_promotions:
                // Promotions, delivery details and FAQ all open the same webview activity with
                // title, icon and url from static CustomerUtils entries, which must be non-null
                // when the row is clicked.
                startActivity(TitleWebviewActivity.newIntent(getContext(),
                        CustomerUtils.campaigns.getTitle(), CustomerUtils.campaigns.getIcon(), CustomerUtils.campaigns.getUrl()));
                break;
            case R.id.rl_order_delivery_and_return_details:
                startActivity(TitleWebviewActivity.newIntent(getContext(),
                        CustomerUtils.deliveryDetail.getTitle(), CustomerUtils.deliveryDetail.getIcon(), CustomerUtils.deliveryDetail.getUrl()));
                break;
            case R.id.rl_contact:
                startActivity(ContactActivity.newIntent(getContext()));
                break;
            case R.id.rl_faq:
                startActivity(TitleWebviewActivity.newIntent(getContext(),
                        CustomerUtils.sss.getTitle(), CustomerUtils.sss.getIcon(), CustomerUtils.sss.getUrl()));
                break;
            case R.id.rl_find_stores:
                startActivity(FindStoreActivity.newIntent(getContext()));
                break;
            case R.id.rl_call_customer_support:
                showCallCustomerSupportDialog();
                break;
            case R.id.rl_change_password:
                PasswordChangeFragment passwordChangeFragment = PasswordChangeFragment.newInstance();
                // Each submenu is added rather than replaced into fragment_container with a back
                // stack entry, so back pops it off this fragment's layout; the posted
                // PushFragmentToPopBackStackEvent carries this fragment to subscribers.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, passwordChangeFragment, passwordChangeFragment.TAG)
                        .addToBackStack(null)
                        .commit();

                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
                break;
            case R.id.rl_language:
                LanguageBottomSheetFragment languageBottomSheetFragment = new LanguageBottomSheetFragment();
                // The language sheet uses the activity's fragment manager and this fragment's tag,
                // so it is not on this fragment's child back stack and posts no push event.
                languageBottomSheetFragment.show(getActivity().getSupportFragmentManager(), getTag());

                break;
            case R.id.rl_my_orders:
                OrderHistoryFragment orderHistoryFragment = OrderHistoryFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, orderHistoryFragment, orderHistoryFragment.TAG)
                        .addToBackStack(null)
                        .commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
                break;
            case R.id.rl_my_saved_cards:
                MySavedCardsFragment mySavedCardsFragment = MySavedCardsFragment.newInstance();
                // Added with a literal tag instead of a TAG field, unlike the other submenus.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, mySavedCardsFragment, "MySavedCardsFragment")
                        .addToBackStack(null)
                        .commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
                break;
            case R.id.rl_track_order:
                TrackOrderFragment trackOrderFragment = TrackOrderFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, trackOrderFragment, trackOrderFragment.TAG)
                        .addToBackStack(null)
                        .commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
                break;

            case R.id.rl_my_addresses:
                AddressListFragment addressListFragment = AddressListFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, addressListFragment, addressListFragment.TAG)
                        .addToBackStack(null)
                        .commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
                break;
            case R.id.rl_account_info:
                AccountInfoFragment accountInfoFragment = AccountInfoFragment.newInstance();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, accountInfoFragment, accountInfoFragment.TAG)
                        .addToBackStack(null)
                        .commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
                break;
            default:
                break;
        }
    }

    /**
     * Without a thread mode this runs on the posting thread; only clicks whose source is the
     * account address list are handled, and other sources are ignored.
     */
    @Subscribe
    public void onEditAddressClickEvent(AddOrEditAddressEvent event) {

        if (event.getClickSource() == AddOrEditAddressEvent.ClickSource.FROM_ACCOUNT_ADDRESS_LIST) {
            AddOrEditAddressFragment addOrEditAddressFragment = AddOrEditAddressFragment.newInstance(event.getCustomerAddressListItem(), false);
            if (!addOrEditAddressFragment.isAdded()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, addOrEditAddressFragment, addOrEditAddressFragment.getTag())
                        .addToBackStack(addOrEditAddressFragment.TAG)
                        .commit();
                EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
            }
        }

    }

    @Subscribe
    public void onOrderHistoryDetailClick(OrderHistoryDetailClickEvent event) {
        final OrderHistoryModel orderHistoryModel = event.getOrderHistoryModel();
        // The detail fragment receives whether the order's shipping description is non-null,
        // together with its increment id.
        final OrderHistoryDetailFragment orderHistoryDetailFragment = OrderHistoryDetailFragment.newInstance((orderHistoryModel.getShippingDescription() != null),
                orderHistoryModel.getIncrementId());
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, orderHistoryDetailFragment, orderHistoryDetailFragment.getTag())
                .addToBackStack(null)
                .commit();
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @OnClick(R.id.tv_endpoint)
    public void onEndpointClick() {
        startActivity(EndPointActivity.newIntent(getContext()));
    }

    private void showCallCustomerSupportDialog() {

        // The dialog's cancel button only dismisses; the positive button starts the call path
        // below.
        AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_call_customer_support_message);
        alertDialog.setNegativeButton(R.string.alert_cancel, null);
        alertDialog.setPositiveButton(R.string.alert_call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // From API 23 on, CALL_PHONE is a runtime permission; if not granted yet, a
                // request is made with MainActivity's request code and no call starts here,
                // otherwise the activity starts it at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE}, MainActivity.REQUEST_PHONE_CALL);
                    } else {
                        ((MainActivity) getActivity()).startPhoneCallIntent();

                    }
                } else {
                    ((MainActivity) getActivity()).startPhoneCallIntent();
                }

            }
        });
        alertDialog.show();
    }


    /**
     * Builds a tel: URI from a string resource and fires ACTION_CALL directly, which needs
     * CALL_PHONE to be granted already.
     */
    public void startPhoneCallIntent() {
        String uri = "tel:" + getString(R.string.string_extension_call_customer_support_message);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    private void showLogoutAlert() {
        logout();
    }

    /**
     * Sends the logout analytics event with the current customer id before anything is cleared,
     * then shows progress; the token must be read before logoutFromDisk nulls it, or a failed
     * logout could not restore it.
     */
    private void logout() {
        EventUtils.sendLogoutEvent(CustomerUtils.getCustomer().getCustomerId());
        getBaseActivty().showProgressBar();
        lastAuthToken = PrefUtil.getAuthToken(getContext());
        logoutFromDisk(getContext());
    }

    /**
     * Static so it can run without a fragment instance. It signs out the Facebook session, clears
     * the token and cart id, then reinitializes DataManager with no cart id (null, so a failure is reported).
     */
    public static void logoutFromDisk(Context context) {
        LoginManager.getInstance().logOut();
        PrefUtil.setAuthToken(context, null);
        CustomerUtils.setShoppingCartId(context, "");
        DataManager.initialize(null);
    }

    /**
     * Runs both for posted login events and for the direct call from checkLoginStatus, where
     * restoringLoginLayout suppresses the analytics event. Example: first name "ada" and last name
     * "lovelace" give full name "ada lovelace" and initials "AL".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedInEvent(LoggedInEvent event) {
        Customer customer = event.getCustomer();
        if (!restoringLoginLayout) {
            EventUtils.sendLoginEvent("email", customer.getEmail());
        }
        fullName.setText(customer.getFirstName() + " " + customer.getLastName());
        try {
            // A null first or last name throws NullPointerException, which is caught below. The
            // initials are then cleared.
            tv_initials.setText(customer.getFirstName().substring(0, 1).toUpperCase() + customer.getLastName().substring(0, 1).toUpperCase());
        } catch (NullPointerException e) {
            //customer has no corresponding first name or last name
            tv_initials.setText("");
        }
        // Hides both login entry points and shows the logout row, header and account menu;
        // onLoggedOutEvent sets exactly the opposite visibilities.
        llLoginRegister.setVisibility(View.GONE);
        ll_bottom_login_buttons.setVisibility(View.GONE);
        llLogout.setVisibility(View.VISIBLE);
        llAccountHeader.setVisibility(View.VISIBLE);
        llAccount.setVisibility(View.VISIBLE);
        // Registers the customer with NetmeraUtils and asks for favourites to be refreshed on
        // every login, including a restored layout.
        NetmeraUtils.register(customer);
        EventBus.getDefault().post(new RefreshFavouriteProducts());
    }

    /**
     * Rolls back the logout: restores the token saved in logout and hides the progress bar it
     * showed, leaving the logged-in layout as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutFailEvent(LogOutFailedEvent event) {
        PrefUtil.setAuthToken(getContext(), lastAuthToken);
        getBaseActivty().hideProgressBar();
    }

    /**
     * Also called directly by checkLoginStatus, so a logged-out first view still hides the
     * progress bar and posts cart, favourites and basket-root refresh events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedOutEvent(LoggedOutEvent event) {
        llLoginRegister.setVisibility(View.VISIBLE);
        ll_bottom_login_buttons.setVisibility(View.VISIBLE);
        llLogout.setVisibility(View.GONE);
        llAccountHeader.setVisibility(View.GONE);
        llAccount.setVisibility(View.GONE);
        getBaseActivty().hideProgressBar();
        EventBus.getDefault().post(new RefreshCartEvent());
        EventBus.getDefault().post(new RefreshFavouriteProducts());
        EventBus.getDefault().post(new ReturnToBasketFragmentRootEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onViewCreated, so events reach this fragment only while its view
        // and bound fields exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering before checkLoginStatus means a stored sticky GoToOrdersFromAccountTabEvent
        // is delivered during this call, before the initial layout is set.
        EventBus.getDefault().register(this);
        checkLoginStatus();
        // The endpoint entry is hidden on every view creation.
        tv_endpoint.setVisibility(View.GONE);
        setLangText();
        // Counts taps on the initials; from the fourth tap on, each further tap shows a short
        // toast with fixed text.
        tv_initials.setOnTouchListener(new OnTouchMultipleTapListener(false, 2f) {
            @Override
            public void onMultipleTapEvent(MotionEvent motionEvent, int counter) {
                if (counter >= 4) {
                    Toast.makeText(AccountFragment.this.getContext(), "1.19.23\nJane Doe", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The saved cards row follows the static masterpassEnabled flag each time the view is
        // created.
        if (CustomerUtils.masterpassEnabled) {
            rl_my_saved_cards.setVisibility(View.VISIBLE);
        } else {
            rl_my_saved_cards.setVisibility(View.GONE);
        }
    }


    /**
     * Scans every language and sets the label for each one whose lower-cased code contains the
     * display language, so the last match wins and null codes are skipped; with no match the label
     * keeps its previous text. Example: if getDisplayLanguage returns "en", code "EN" gives "EN -
     * " followed by that language's name.
     */
    private void setLangText() {
        for (Language language : CustomerUtils.languages) {
            if (language.getCode() != null && language.getCode().toLowerCase().contains(LocaleUtils.getDisplayLanguage(getContext()))) {
                tv_language.setText(language.getCode().toUpperCase() + " - " + language.getName());
            }
        }
    }

    /**
     * Sets the initial layout by calling the handlers directly instead of posting, so no login or
     * logout event is broadcast; the flag is set only around the login call.
     */
    private void checkLoginStatus() {
        if (CustomerUtils.isLoggedIn()) {
            restoringLoginLayout = true;
            onLoggedInEvent(new LoggedInEvent(CustomerUtils.getCustomer()));
            restoringLoginLayout = false;
        } else {
            onLoggedOutEvent(new LoggedOutEvent());
        }
    }

    @OnClick(R.id.ll_reg_head)
    public void onRegisterClick() {
        Intent registerIntent = new Intent(getContext(), LoginSignupActivty.class);
        registerIntent.putExtra(LoginSignupActivty.INTENT_KEY_IS_SIGNUP, true);
        // Login and register share request code 5555, which onActivityResult checks.
        startActivityForResult(registerIntent, 5555);
    }

    @OnClick(R.id.tv_acc_login)
    public void onLoginClick() {
        startActivityForResult(new Intent(getContext(), LoginSignupActivty.class), 5555);
    }

    @OnClick(R.id.tv_acc_login_bottom)
    public void onLogin() {
        onLoginClick();
    }

    @OnClick(R.id.tv_acc_reg_bottom)
    public void onRegister() {
        onRegisterClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login or register result resets the basket tab to its root; any other
        // code or result does nothing beyond the super call.
        if (requestCode == 5555 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ReturnToBasketFragmentRootEvent());
        }
    }

    @Subscribe
    public void onScrollToTopEvent(ScrollToTopEvent scrollToTopEvent) {
        // The event is posted for every tab, and only the account tab id scrolls this view back to
        // the top.
        if (scrollToTopEvent.getTabId() == TabId.ACCOUNT) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Sticky, so an event posted before this view existed is still delivered on register. It is
     * removed once handled while logged in. It does nothing when logged out.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoToOrdersFromAccountTabEvent(GoToOrdersFromAccountTabEvent event) {
        if (CustomerUtils.isLoggedIn()) {
            EventBus.getDefault().removeStickyEvent(event);
            // Announces the profile navigation before the order history fragment is stacked on top
            // of any child fragments already in the container.
            EventBus.getDefault().post(new GoToProfileEvent());
            OrderHistoryFragment orderHistoryFragment = OrderHistoryFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, orderHistoryFragment, orderHistoryFragment.TAG)
                    .addToBackStack(null)
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }
}
