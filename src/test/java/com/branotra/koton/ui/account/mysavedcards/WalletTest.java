/*
 * Drives the account tab's saved-cards screen in Robolectric for a customer who logged in during
 * setUp, checking what the user sees when the wallet answers. Each test opens the screen through
 * openSavedCards, which starts MainActivity and taps through the profile page. The wallet's
 * decline shows as a dialog, read by shownMessage. SDK callbacks are handed straight to the
 * fragment that savedCards finds, and tap idles the main looper after each click so posted work
 * runs before the next check.
 */
package com.branotra.koton.ui.account.mysavedcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.core.MasterpassOTPActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.utils.PrefUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.GetCardsResult;

import static com.branotra.koton.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card wallet from the account tab, against the backend stand-in and the SDK stand-in, for a
 * logged-in customer, with the wallet on as the stand-in's seed has it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private TestBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = new TestBackend(context);
        // The login reply is awaited before the events are cleared, so the InitializationResponse
        // awaited below can only come from the initialize call made after the login.
        DataManager.login("test@example.com", "Test1234", UUID.randomUUID());
        backend.awaitEvent(LoginSuccess.class);
        backend.events.clear();
        DataManager.initialize(PrefUtil.getShoppingCartId(context));
        backend.awaitEvent(InitializationResponse.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void linkingAWalletAccountOpensTheOtpScreen() {
        Activity main = openSavedCards();
        // The wallet's decline dialog is already up when the screen opens, before the verify-user
        // callback is handed in.
        assertEquals(MasterPassServices.DECLINED, shownMessage());
        // What the SDK answers to linkCardToClient when the account must be verified.
        savedCards().onVerifyUser(new ServiceResult());
        // getNextStartedActivityForResult only returns launches made for a result, so the OTP
        // screen must have been started that way; a plain startActivity would leave it null here.
        Intent otp = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MasterpassOTPActivity.class.getName(), otp.getComponent().getClassName());
    }

    @Test
    public void savedCardsShowTheWalletDeclineAndAddingACardShowsItInARedSnackbar() {
        Activity main = openSavedCards();
        assertEquals(MasterPassServices.DECLINED, shownMessage());
        // After this dismissal the dialog is no longer showing, so any later shownMessage call
        // waits for a new dialog rather than returning this one.
        ShadowDialog.getLatestDialog().dismiss();
        tap(main, R.id.tv_add_new_card);
        // The form is looked up in the child container of the last pushed fragment, so the tap on
        // tv_add_new_card must have pushed the fragment that hosts it.
        AddNewCardFragment form = (AddNewCardFragment) backend.last(PushFragmentToPopBackStackEvent.class)
                .getFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(form.getView().isShown());
        form.et_cc_number_masterpass.setText("4111111111111111");
        // Nothing here types a card name, so this waits for the form to fill et_card_name on its
        // own after the number is entered.
        await(() -> form.et_card_name.getText().length() > 0);
        // The date callback is called directly with a null picker instead of opening the date
        // dialog.
        form.onDateSet(null, 2030, 0, 1);
        form.etCvv.setText("123");
        form.etNameOnCc.setText("ADA YILMAZ");
        tap(main, R.id.tv_save_btn);
        // The snackbar is only added once the save has been answered, so the test polls until its
        // text view exists.
        await(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(context.getString(R.string.card_saved_to_masterpass_error),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void leavingTheNewCardFormBeforeTheWalletAnswersKeepsTheSavedCardsScreen() {
        Activity main = openSavedCards();
        shownMessage();
        ShadowDialog.getLatestDialog().dismiss();
        tap(main, R.id.tv_add_new_card);
        AddNewCardFragment form = (AddNewCardFragment) backend.last(PushFragmentToPopBackStackEvent.class)
                .getFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container);
        form.et_cc_number_masterpass.setText("4111111111111111");
        form.et_card_name.setText("Kart");
        form.onDateSet(null, 2030, 0, 1);
        form.etCvv.setText("123");
        form.etNameOnCc.setText("ADA YILMAZ");
        // The click is made without idling the looper, so the wallet's answer has not been handled
        // yet when back is pressed on the next line.
        main.findViewById(R.id.tv_save_btn).performClick();
        // back before the wallet's answer to the registration arrives
        main.onBackPressed();
        // Idling now lets the late answer run after the form is gone; the saved-cards screen must
        // still be the one shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_add_new_card).isShown());
    }

    @Test
    public void deletingASavedCardShowsTheWalletDecline() {
        Activity main = openSavedCards();
        shownMessage();
        ShadowDialog.getLatestDialog().dismiss();
        // What the SDK answers to getCards for an account with one linked card.
        savedCards().onSuccess(new Gson().fromJson("{cards: [{name: 'Kart', maskedPan: '411111******1111'}]}", GetCardsResult.class));
        // Gson accepts the unquoted keys and single quotes because fromJson parses leniently. The
        // idle lets the RecyclerView bind and lay out the one row before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_masterpas_cards);
        list.getChildAt(0).findViewById(R.id.tv_delete_card).performClick();
        // Deleting asks the wallet again, and shownMessage waits for the new decline dialog
        // because the first one was dismissed.
        assertEquals(MasterPassServices.DECLINED, shownMessage());
    }

    /**
     * Returns the fragment tagged MySavedCardsFragment in the child manager of the last pushed
     * fragment. This holds only while the saved-cards push is the most recent one, as it is
     * wherever this helper is called.
     */
    private MySavedCardsFragment savedCards() {
        return (MySavedCardsFragment) backend.last(PushFragmentToPopBackStackEvent.class)
                .getFragment().getChildFragmentManager().findFragmentByTag("MySavedCardsFragment");
    }

    private Activity openSavedCards() {
        // setup() takes the activity through create, start and resume so its views exist for the
        // taps.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rl_profile);
        // The saved-cards row must be showing on the profile page before it is tapped, so a failed
        // first tap is reported here.
        assertTrue(main.findViewById(R.id.rl_my_saved_cards).isShown());
        tap(main, R.id.rl_my_saved_cards);
        return main;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click runs what the click posted to the main looper, such as fragment
        // transactions, before the caller looks for views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownMessage() {
        // Waits for a dialog that is showing, not just the latest one, so an earlier dismissed
        // dialog does not satisfy it. The text is read from the platform's android.R.id.message
        // view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
