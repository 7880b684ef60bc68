/*
 * Runs an EvmerexButton inside a Robolectric activity against a local size service and drives the
 * size form by clicks. Before each test, the service's base URL is written into the "evmerex"
 * shared preferences under "size_service_url". After that, the tests build activities, click the
 * button, and rebuild the FormActivity from the intent Robolectric recorded. fillForm is one full
 * round from the main form to the results screen. waitFor polls the main looper until the fragment
 * or size being checked shows up. HostActivity.sizesGiven collects the size listener's callbacks,
 * and the assertions compare it with the button's text.
 */
package com.evmerex.example;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evmerex.sizebutton.EvmerexButton;
import com.evmerex.sizebutton.R;
import com.evmerex.sizebutton.cache.SizeCache;
import com.evmerex.sizebutton.model.EvmerexButtonConfiguration;
import com.evmerex.sizebutton.ui.FormActivity;
import com.evmerex.sizebutton.ui.fragments.ErrorFragment;
import com.evmerex.sizebutton.ui.fragments.LastStepFormFragment;
import com.evmerex.sizebutton.ui.fragments.MainFormFragment;
import com.evmerex.sizebutton.ui.fragments.ResultsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sizeservice.SizeServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Example host app: a plain activity with an EvmerexButton for a product and a user, against the size
 * service stand-in. The form is filled twice with clearly different measures, and with the same measures
 * untouched, looser and tighter.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExampleTest {

    /**
     * Plain host screen with two buttons built the same way: one for a product the service knows
     * and one for a product it does not.
     */
    public static class HostActivity extends AppCompatActivity {
        EvmerexButton known;
        EvmerexButton unknown;
        /**
         * Each size the listener of the known button delivers is appended here in arrival order. A
         * finished fillForm round therefore adds exactly one entry.
         */
        final List<String> sizesGiven = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            known = addButton(layout, "SHIRT-1");
            unknown = addButton(layout, "NOT-SOLD-1");
            // Only the known button gets a listener, so sizesGiven never holds results for the
            // unknown product.
            known.setOnSizeListener((productId, data) -> sizesGiven.add(data.getEvmerexSize()));
            setContentView(layout);
        }

        /**
         * The configuration is passed to initialize before the button joins the layout, so the
         * button has its product and user before the layout holds it.
         */
        private EvmerexButton addButton(LinearLayout layout, String productId) {
            EvmerexButton button = new EvmerexButton(this);
            EvmerexButtonConfiguration configuration = new EvmerexButtonConfiguration();
            configuration.setProductId(productId);
            configuration.setUser("example-user");
            button.initialize(configuration);
            layout.addView(button);
            return button;
        }
    }

    private SizeServiceStandIn sizeService;

    @Before
    public void startSizeService() throws Exception {
        // Runs before each test. commit() writes synchronously, so the URL is stored before the
        // test body builds any activity.
        sizeService = SizeServiceStandIn.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("evmerex", 0).edit()
                .putString("size_service_url", sizeService.getBaseUrl()).commit();
    }

    @After
    public void stopSizeService() {
        sizeService.stop();
    }

    @Test
    public void buttonShowsTheSizeForTheMeasuresOfTheForm() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Two cache entries matches the two buttons created in onCreate. The visibility checks
        // below are made only after both are present.
        waitFor(() -> SizeCache.Companion.getInstance(host).getCacheDisplay().size() == 2);
        assertEquals(View.VISIBLE, host.known.getVisibility());
        // The product the service does not sell must leave its button not visible.
        assertNotEquals(View.VISIBLE, host.unknown.getVisibility());
        System.out.println("Button shown for SHIRT-1: " + host.known.getText() + "; for NOT-SOLD-1: hidden");

        // Two far-apart bodies. Each fillForm call returns the button text after one complete
        // round.
        String small = fillForm(host, "150", "45");
        String large = fillForm(host, "195", "110");
        System.out.println("150 cm / 45 kg -> " + small + "; 195 cm / 110 kg -> " + large);
        assertNotEquals(small, large);
        assertEquals(large, host.known.getText().toString());
        // Exactly two callbacks in the same order as the rounds, so neither round delivered a
        // second size.
        assertEquals(List.of(small, large), host.sizesGiven);
    }

    @Test
    public void looserAndTighterMoveTheSizeOfTheSameMeasures() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        waitFor(() -> SizeCache.Companion.getInstance(host).getCacheDisplay().size() == 2);
        String plain = fillForm(host, "178", "78");
        // The extra argument names fit buttons that fillForm clicks before continuing, so the same
        // 178 cm / 78 kg is sent with a looser or a tighter preference.
        String looser = fillForm(host, "178", "78", R.id.btn_loose_controller);
        String tighter = fillForm(host, "178", "78", R.id.btn_fit_controller);
        System.out.println("178 cm / 78 kg -> " + plain + "; looser -> " + looser + "; tighter -> " + tighter);
        // With the same measures, the plain choice gives M, looser moves up to L and tighter moves
        // down to S.
        assertEquals(List.of("M", "L", "S"), List.of(plain, looser, tighter));
    }

    @Test
    public void formShowsTheErrorScreenWhenTheSizeServiceIsDown() {
        // Port 1 on the loopback address is used as an address where the request cannot succeed.
        RuntimeEnvironment.getApplication().getSharedPreferences("evmerex", 0).edit()
                .putString("size_service_url", "http://127.0.0.1:1/sizequery/").commit();
        // Opens the form directly with the product id as an extra, without a host button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class).putExtra("PRODUCT_DATA_KEY", "SHIRT-1");
        FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        waitFor(() -> current(form) instanceof ErrorFragment);
    }

    @Test
    public void feetAndInchesTypedInImperialGiveTheSizeOfThatHeight() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FormActivity form = openForm(host).get();
        ((EditText) form.findViewById(R.id.ti_et_height_metric)).setText("165");
        form.findViewById(R.id.toggle_cm_in).performClick();
        ((EditText) form.findViewById(R.id.ti_et_feet_main)).setText("6");
        ((EditText) form.findViewById(R.id.ti_et_inches_main)).setText("3");
        ((EditText) form.findViewById(R.id.ti_et_weight_imperial)).setText("172");
        // The last-step views exist only once that fragment's view is created, so the wait checks
        // getView() as well as the fragment type.
        form.findViewById(R.id.btn_main_continue).performClick();
        waitFor(() -> current(form) instanceof LastStepFormFragment && current(form).getView() != null);
        form.findViewById(R.id.btn_recommend_me).performClick();
        // A single callback is expected, and it must carry L.
        waitFor(() -> host.sizesGiven.size() == 1);
        assertEquals("L", host.sizesGiven.get(0));
    }

    @Test
    public void formSentToTheBackgroundShowsTheErrorScreenWhenTheSizeIsNotSaved() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The controller is kept so the test can drive this form through its lifecycle later.
        ActivityController<FormActivity> controller = openForm(host);
        FormActivity form = controller.get();
        form.findViewById(R.id.btn_main_continue).performClick();
        waitFor(() -> current(form) instanceof LastStepFormFragment && current(form).getView() != null);
        // The URL is broken only after the form has opened, so the form opens normally but the
        // recommend request fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("evmerex", 0).edit()
                .putString("size_service_url", "http://127.0.0.1:1/sizequery/").commit();
        form.findViewById(R.id.btn_recommend_me).performClick();
        // The controller is moved through pause, then stop, then saveInstanceState, in that order,
        // so the recommend click happens just before the form goes to the background.
        controller.pause().stop().saveInstanceState(new Bundle());
        waitFor(() -> current(form) instanceof ErrorFragment);
    }

    /**
     * Clicks the known button and builds the started FormActivity from the recorded intent. It
     * returns the controller once the main form's view exists.
     */
    private ActivityController<FormActivity> openForm(HostActivity host) {
        waitFor(() -> SizeCache.Companion.getInstance(host).getCacheDisplay().size() == 2);
        host.known.performClick();
        ActivityController<FormActivity> controller = Robolectric.buildActivity(FormActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> current(controller.get()) instanceof MainFormFragment && current(controller.get()).getView() != null);
        return controller;
    }

    /**
     * One round of the form for the known button. It starts from a new FormActivity, checks that
     * the form refuses bad heights, then submits. It returns the button text after the new size
     * has arrived.
     */
    private String fillForm(HostActivity host, String height, String weight, int... fitButtons) {
        // The number of sizes received so far, so the wait below can detect the one this round
        // adds.
        int given = host.sizesGiven.size();
        host.known.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("the click opens the form", intent);
        FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        waitFor(() -> current(form) instanceof MainFormFragment && current(form).getView() != null);

        EditText heightInput = form.findViewById(R.id.ti_et_height_metric);
        // An empty height and 300 are each submitted. After one idle of the looper the main form
        // must still be shown. A single idle is enough because no fragment change is expected.
        for (String refused : new String[] {"", "300"}) {
            heightInput.setText(refused);
            form.findViewById(R.id.btn_main_continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("height '" + refused + "' is refused", current(form) instanceof MainFormFragment);
        }
        heightInput.setText(height);
        ((EditText) form.findViewById(R.id.ti_et_weight_metric)).setText(weight);
        for (int fitButton : fitButtons) {
            form.findViewById(fitButton).performClick();
        }
        form.findViewById(R.id.btn_main_continue).performClick();
        waitFor(() -> current(form) instanceof LastStepFormFragment && current(form).getView() != null);
        // The chest selector on the last step must be visible before recommending.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_chest_male_selector).getVisibility());
        form.findViewById(R.id.btn_recommend_me).performClick();
        // Three conditions must all hold: the results screen is shown, a new size has arrived, and
        // the button text already equals that latest size. This way the returned text belongs to
        // this round.
        waitFor(() -> current(form) instanceof ResultsFragment && host.sizesGiven.size() > given
                && host.known.getText().toString().equals(host.sizesGiven.get(host.sizesGiven.size() - 1)));
        form.findViewById(R.id.btn_evmerex_results_close).performClick();
        return host.known.getText().toString();
    }

    /**
     * The fragment currently placed in the form's container, or null before one is added.
     */
    private static Fragment current(FormActivity form) {
        return form.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Polls up to 250 times. Each poll idles the main looper and sleeps 20 ms, about 5 s in all. A
     * final check fails with "timed out". Interruption is turned into an AssertionError. It is
     * package-private so the other example test can reuse it.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
