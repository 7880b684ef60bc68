/*
 * Logs in the seed customer through DataManager and CustomerUtils, starts MainActivity and opens
 * its account tab. The tests then work each account row: account info, password change, addresses,
 * order history, order tracking, the contact form, the store finder, language and FAQ. Screens are
 * found by fragment simple name across nested fragment managers. Activities that a row starts are
 * built by hand from the intent that main last fired. The dialog helpers pick, ok and message act
 * on the latest dialog Robolectric recorded, so each step waits for its dialog before the next one
 * runs.
 */
package com.branotra.koton.ui.account;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.core.BaseApplication;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.request.PlaceOrderRequest;
import com.branotra.koton.model.response.AccountDetailResponse;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.CitiesResponse;
import com.branotra.koton.model.response.ContactFormResponse;
import com.branotra.koton.model.response.ContactSubjectsResponse;
import com.branotra.koton.model.response.SignupResponse;
import com.branotra.koton.ui.basket.AddressListAdapter;
import com.branotra.koton.ui.basket.CheckoutSuccessFragment;
import com.branotra.koton.ui.login.SignupFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account tab flows from the app's start, logged in as the seed customer. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private TestBackend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        backend = new TestBackend(app);
        DataManager.login("test@example.com", "Test1234", UUID.randomUUID());
        LoginSuccess login = backend.awaitEvent(LoginSuccess.class);
        // The LoginSuccess customer and user data are passed to CustomerUtils.handleLogin before
        // the activity is built, so MainActivity is created after the login data has been handled.
        CustomerUtils.handleLogin(app, login.getLoginResponse().getCustomer(), login.getLoginResponse().getUserData());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rl_profile).performClick();
        // Tapping rl_profile opens the account tab. setUp returns only once AccountFragment is
        // added.
        TestBackend.await(() -> find(main, AccountFragment.class) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void accountInfoShowsCustomerSavesEditAndRefusesInvalidEmail() {
        View info = open(R.id.rl_account_info, "AccountInfoFragment");
        // Waits for the form to fill from the server before editing. An incomplete email must then
        // set an error on the email layout at save time.
        await(() -> "Deniz".equals(text(info, R.id.signup_name_edit_text)));
        type(info, R.id.signup_email_edit_text, "deniz@");
        click(info, R.id.tv_save_btn);
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) info.findViewById(R.id.email_text_input_layout)).getError());
        type(info, R.id.signup_email_edit_text, "deniz@example.com");
        type(info, R.id.signup_name_edit_text, "Ada");
        click(info, R.id.tv_save_btn);
        // A valid save must show the success message. ok() dismisses it, and reopening the screen
        // must show the new name and email, so the edit reached the backend.
        await(() -> message() != null && message().equals(main.getString(R.string.user_info_updated_successfully)));
        ok();
        View again = open(R.id.rl_account_info, "AccountInfoFragment");
        await(() -> "Ada".equals(text(again, R.id.signup_name_edit_text)) && "deniz@example.com".equals(text(again, R.id.signup_email_edit_text)));
    }

    @Test
    public void accountInfoPhoneKeepsItsFormatAfterASave() {
        View info = open(R.id.rl_account_info, "AccountInfoFragment");
        // The phone is shown formatted. A save must show success and leave that formatted text
        // unchanged.
        await(() -> "(555) 000 0001".equals(text(info, R.id.phone)));
        click(info, R.id.tv_save_btn);
        await(() -> main.getString(R.string.user_info_updated_successfully).equals(message()));
        assertEquals("(555) 000 0001", text(info, R.id.phone));
    }

    @Test
    public void accountInfoWithoutABirthDateSavesNone() {
        // Registers a new customer, passing null for two of the arguments. The account form is
        // expected to show that customer afterwards.
        DataManager.register("ece@example.com", "5550000009", "Ece12345", "Ece", "Kaya", false, SignupFragment.FEMALE,
                true, null, null, UUID.randomUUID());
        backend.awaitEvent(SignupResponse.class);
        View info = open(R.id.rl_account_info, "AccountInfoFragment");
        await(() -> "Ece".equals(text(info, R.id.signup_name_edit_text)));
        // Clearing the events means backend.last below can only return the response to this save,
        // which must carry a null birth date.
        backend.events.clear();
        click(info, R.id.tv_save_btn);
        await(() -> backend.last(AccountDetailResponse.class) != null);
        assertNull(backend.last(AccountDetailResponse.class).getCustomerInfo().getBirthDate());
    }

    @Test
    public void changePasswordRefusesWrongOldOneAndNewOneLogsIn() {
        View form = open(R.id.rl_change_password, "PasswordChangeFragment");
        type(form, R.id.et_old_password, "wrong1");
        type(form, R.id.et_new_password, "Yeni12345");
        type(form, R.id.et_new_password_again, "Yeni12345");
        click(form, R.id.tv_save_btn);
        // A wrong old password must bring up this message. Typing the right old password then
        // changes the password, and a fresh login with the new password must succeed.
        await(() -> "Mevcut şifreniz hatalı.".equals(message()));
        type(form, R.id.et_old_password, "Test1234");
        click(form, R.id.tv_save_btn);
        await(() -> "Şifreniz değiştirildi.".equals(message()));
        backend.events.clear();
        DataManager.login("test@example.com", "Yeni12345", UUID.randomUUID());
        backend.awaitEvent(LoginSuccess.class);
    }

    @Test
    public void addressIsAddedEditedAndDeleted() {
        View list = open(R.id.rl_my_addresses, "AddressListFragment");
        RecyclerView rows = list.findViewById(R.id.rv_my_addresses);
        // The list starts with 2 addresses. After the form is filled, the et_city tap opens two
        // list dialogs in turn, and each pick takes item 0.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        click(list, R.id.btn_add_new);
        View form = fragmentView("AddOrEditAddressFragment");
        type(form, R.id.et_address_name, "Is");
        type(form, R.id.et_name, "Deniz");
        type(form, R.id.et_lastname, "Yilmaz");
        type(form, R.id.et_email, "test@example.com");
        type(form, R.id.et_phone, "5550000001");
        type(form, R.id.et_address_description, "Bagdat Cad. No:5");
        type(form, R.id.et_postal_code, "34700");
        click(form, R.id.et_city);
        pick(0);
        pick(0);
        click(form, R.id.tv_save_btn);
        // The save must grow the list to 3. ok() closes the confirmation dialog that follows.
        await(() -> rows.getAdapter().getItemCount() == 3);
        ok();

        // The third row is tapped to edit. After the save, the adapter's address list at index 1
        // must hold the new description.
        rows.getChildAt(2).performClick();
        View edit = fragmentView("AddOrEditAddressFragment");
        type(edit, R.id.et_address_description, "Bagdat Cad. No:7");
        click(edit, R.id.et_city);
        pick(0);
        pick(1);
        click(edit, R.id.tv_save_btn);
        await(() -> "Bagdat Cad. No:7".equals(((AddressListAdapter) rows.getAdapter()).getCustomerAddresses().get(1).getAddress()));
        ok();

        rows.getChildAt(2).performClick();
        click(fragmentView("AddOrEditAddressFragment"), R.id.tv_delete_address);
        // Deleting from the edit form must bring the list back to 2.
        await(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void orderHistoryListsAPlacedPayAtDoorOrderAndItsDetailShowsPayAtDoor() throws Exception {
        DataManager.addToCart("1003-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        PlaceOrderRequest request = new PlaceOrderRequest();
        request.setDeliveryMethod("standard-delivery");
        request.setPaymentMethod("payatdoor");
        request.setDeliveryAddress(new CustomerAddressListItem());
        request.getDeliveryAddress().setCustomerAddressId("A100000101");
        // The order is placed outside the UI: an item is added to the cart, then placeOrder runs
        // synchronously with execute() using pay at door and the saved address id, and its
        // increment id is kept.
        String placed = NetworkApi.getInstance(main).placeOrder(request, PrefUtil.getAuthToken(main)).execute().body().getOrder().getIncrementId();

        View list = open(R.id.rl_my_orders, "OrderHistoryFragment");
        RecyclerView rows = list.findViewById(R.id.rv_order_history);
        await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        // The first history row must show the increment-id label, a space and the placed id. The
        // detail must list one item and the cash-on-delivery payment text.
        assertTrue(hasText(rows.getChildAt(0), main.getString(R.string.order_history_increment_id) + " " + placed));
        rows.getChildAt(0).findViewById(R.id.ll_order_detail).performClick();
        View detail = fragmentView("OrderHistoryDetailFragment");
        await(() -> placed.equals(text(detail, R.id.tv_order_increment_id)));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.order_history_detail_cash_on_delivery), text(detail, R.id.tv_order_payment));
    }

    @Test
    public void trackOrderFindsTheOrderAndRefusesAnUnknownNumber() {
        View form = open(R.id.rl_track_order, "TrackOrderFragment");
        type(form, R.id.order_no_edit_text, "999999");
        type(form, R.id.phone_edit_text, "5550000001");
        click(form, R.id.send_button);
        // An unknown order number with this phone must show the not-found message. The known
        // number with the same phone must open CheckoutSuccessFragment.
        await(() -> "Bu bilgilerle eşleşen sipariş bulunamadı.".equals(message()));
        type(form, R.id.order_no_edit_text, "100000001");
        click(form, R.id.send_button);
        await(() -> find(main, CheckoutSuccessFragment.class) != null);
    }

    @Test
    public void contactFormRefusesEmptyMessageAndSendsFullOne() {
        click(main.findViewById(R.id.rl_contact));
        FragmentActivity contact = started();
        View form = contact.findViewById(R.id.scroll);
        type(form, R.id.name_edit_text, "Deniz");
        type(form, R.id.lastname_edit_text, "Yilmaz");
        type(form, R.id.email_edit_text, "test@example.com");
        type(form, R.id.phone, "5550000001");
        pickFirstPlaceAndSubject(form);
        click(form, R.id.send_button);
        // The send is tried with the message empty. After an idle there must still be no
        // ContactFormResponse, and after the message is typed a sent response must arrive.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(backend.last(ContactFormResponse.class));
        type(form, R.id.et_message, "Siparisim nerede?");
        click(form, R.id.send_button);
        assertTrue(backend.awaitEvent(ContactFormResponse.class).isSent());
    }

    @Test
    public void contactFormNewSubjectClearsTheOldTypeAndDetail() {
        click(main.findViewById(R.id.rl_contact));
        View form = started().findViewById(R.id.scroll);
        pickFirstPlaceAndSubject(form);
        click(form, R.id.et_subject);
        pick(1);
        // Choosing subject item 1 after the first subject must blank both et_type and et_detail.
        assertEquals("", text(form, R.id.et_type));
        assertEquals("", text(form, R.id.et_detail));
    }

    @Test
    public void contactScreenHoldsOneFormAfterARotation() {
        click(main.findViewById(R.id.rl_contact));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<? extends FragmentActivity> contact = Robolectric.buildActivity(classOf(intent), intent).setup();
        // recreate() rebuilds the contact activity. Its support manager must then hold exactly one
        // fragment, not a restored one plus a new one.
        contact.recreate();
        assertEquals(1, contact.get().getSupportFragmentManager().getFragments().size());
    }

    private FragmentActivity openFindStores() {
        click(main.findViewById(R.id.rl_find_stores));
        FragmentActivity stores = started();
        // Returns the store activity only once ll_root is visible.
        await(() -> stores.findViewById(R.id.ll_root).getVisibility() == View.VISIBLE);
        return stores;
    }

    @Test
    public void findStoreListsACitysStoresAndTheNearestOnes() {
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        // Records a package under this name as installed and grants fine and coarse location
        // before the store finder opens.
        shadowOf(main.getPackageManager()).installPackage(hms);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity stores = openFindStores();
        RecyclerView rows = stores.findViewById(R.id.rv_store);
        click(stores.findViewById(R.id.et_city));
        pick(0);
        click(stores.findViewById(R.id.search_store_button));
        // City 0 with no county must list 3 stores.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);

        LocationManager locations = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(stores.findViewById(R.id.search_nearest));
        Location ankara = new Location(LocationManager.GPS_PROVIDER);
        ankara.setLatitude(39.91);
        ankara.setLongitude(32.85);
        // With GPS enabled, a tap on search_nearest followed by a simulated location must put a
        // store whose name starts with the checked prefix in the first row.
        shadowOf(locations).simulateLocation(ankara);
        await(() -> rows.getChildCount() > 0 && ((TextView) rows.getChildAt(0).findViewById(R.id.txt_store_name)).getText().toString().startsWith("Çankaya"));
    }

    @Test
    public void findStoreSearchesANewCityWithoutTheOldCounty() {
        FragmentActivity stores = openFindStores();
        RecyclerView rows = stores.findViewById(R.id.rv_store);
        click(stores.findViewById(R.id.et_city));
        pick(0);
        click(stores.findViewById(R.id.et_county));
        pick(1);
        click(stores.findViewById(R.id.search_store_button));
        // City 0 with county 1 must give one store. Picking city 2 and searching again without a
        // county must give one store of the new city, so the old county is dropped.
        await(() -> rows.getChildCount() == 1 && "Beşiktaş Mağazası".equals(text(rows.getChildAt(0), R.id.txt_store_name)));
        click(stores.findViewById(R.id.et_city));
        pick(2);
        click(stores.findViewById(R.id.search_store_button));
        await(() -> rows.getChildCount() == 1 && "Konak Mağazası".equals(text(rows.getChildAt(0), R.id.txt_store_name)));
    }

    @Test
    public void turkishPickedShowsTheAccountTabInTurkishAlsoAfterANewStart() {
        click(main.findViewById(R.id.rl_language));
        ListView languages = (ListView) findByName(main, "LanguageBottomSheetFragment").getView();
        assertEquals("Türkçe", languages.getAdapter().getItem(0));
        // Item 0, checked above as the Turkish entry, is chosen. main is read again from the
        // controller after the idle, so the check below runs on the controller's current instance.
        languages.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main = controller.get();
        assertTrue(hasText(find(main, AccountFragment.class).getView(), "Hesap Bilgilerim"));

        // A new start: the device's language again, the Application and the launcher built anew, the prefs kept.
        RuntimeEnvironment.setQualifiers("en-rUS");
        BaseApplication app = new BaseApplication();
        // Attaches a new BaseApplication to the running app's base context through reflection and
        // runs onCreate. Because the qualifiers are English by then, the Turkish text must come
        // from what was saved.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_profile));
        await(() -> find(main, AccountFragment.class) != null);
        assertTrue(hasText(find(main, AccountFragment.class).getView(), "Hesap Bilgilerim"));
    }

    @Test
    public void faqOpensInTheTitledWebView() {
        click(main.findViewById(R.id.rl_faq));
        Activity page = started();
        assertTrue(page instanceof TitleWebviewActivity);
        // The toolbar title must equal CustomerUtils.sss.getTitle().
        assertEquals(CustomerUtils.sss.getTitle(), ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    private View open(int row, String fragment) {
        click(main.findViewById(row));
        return fragmentView(fragment);
    }

    private View fragmentView(String name) {
        // Waits until the named fragment is added, has a view and no longer shows its BaseFragment
        // progress bar, so callers read loaded content. A fragment that is not a BaseFragment
        // would throw ClassCastException.
        await(() -> findByName(main, name) != null && findByName(main, name).getView() != null
                && !((com.branotra.koton.ui.BaseFragment) findByName(main, name)).isProgressBarVisible());
        return findByName(main, name).getView();
    }

    @SuppressWarnings("unchecked")
    private <T extends FragmentActivity> T started() {
        // Takes the next started intent from main's shadow, builds and sets up that intent's
        // activity class, and idles the looper.
        Intent intent = shadowOf(main).getNextStartedActivity();
        T activity = (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends FragmentActivity> classOf(Intent intent) {
        try {
            // A class name that cannot be loaded is rethrown as an AssertionError, which fails the
            // test.
            return (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Looks the fragment up by simple name and then casts it. Another class with the same
        // simple name would make the cast throw.
        Fragment f = findByName(activity, type.getSimpleName());
        return f == null ? null : type.cast(f);
    }

    private static Fragment findByName(FragmentActivity activity, String name) {
        return findIn(activity.getSupportFragmentManager().getFragments(), name);
    }

    private static Fragment findIn(java.util.List<Fragment> fragments, String name) {
        for (Fragment f : fragments) {
            // Matches on simple name and isAdded, not on visibility. The search is depth-first
            // through the child managers of added fragments, and the first match wins.
            if (f.getClass().getSimpleName().equals(name) && f.isAdded()) return f;
            Fragment child = f.isAdded() ? findIn(f.getChildFragmentManager().getFragments(), name) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static void await(BooleanSupplier done) {
        // Passes the condition straight to TestBackend.await with no looper stepping of its own.
        // click and pick idle the main looper after they act.
        TestBackend.await(done);
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs the work the click posted before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Sets the text directly, with no click or idle.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Once the contact form's lists are in, picks the first country, city, subject, type and detail. */
    private void pickFirstPlaceAndSubject(View form) {
        // The single et_country tap is followed by five picks. Each pick waits for the then-latest
        // dialog, so every choice has to open the next list.
        await(() -> backend.last(CitiesResponse.class) != null && backend.last(ContactSubjectsResponse.class) != null);
        click(form, R.id.et_country);
        pick(0);
        pick(0);
        pick(0);
        pick(0);
        pick(0);
    }

    /** Picks an item of the latest list dialog, once it is up. */
    private static void pick(int item) {
        AlertDialog[] seen = {null};
        // The one-element array lets the lambda keep the dialog it saw, so the dialog clicked is
        // the same one that passed the showing check.
        await(() -> (seen[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && seen[0].isShowing());
        shadowOf(seen[0]).clickOnItem(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void ok() {
        // Clicks the positive button of the latest dialog. A latest dialog that is not an androidx
        // AlertDialog would throw ClassCastException.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
    }

    /** The message of the latest alert that is showing, else null. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, when it is not showing, or when it has no message
        // view. Callers compare by calling equals on their constant, or check for null first.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static boolean hasText(View v, String text) {
        // Searches ViewGroups depth-first for any TextView whose text contains the string. This is
        // a substring match, so a label followed by a space and an id is found inside a longer
        // line.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
