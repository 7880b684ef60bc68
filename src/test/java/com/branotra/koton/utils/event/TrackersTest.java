/*
 * Tests that product views, add-to-cart, login and push events reach each analytics SDK with the
 * right product and user data. Three Robolectric shadows replace Adjust, the Facebook logger and
 * Firebase Analytics, and write one text line per call into the shared sdkCalls list; assertCall
 * then matches lines by prefix and substrings. Netmera and Segmentify are checked through the
 * event lists their classes expose, which the main test clears before it starts. The main test
 * walks the UI from the home banner to login, while the push tests call the messaging service
 * directly.
 */
package com.branotra.koton.utils.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.CustomFirebaseMessagingService;
import com.branotra.koton.events.GetProductsSuccess;
import com.branotra.koton.events.netmera.AddToCartEvent;
import com.branotra.koton.events.netmera.LoginCustomEvent;
import com.branotra.koton.events.netmera.ViewProductEvent;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.ui.account.AccountFragment;
import com.branotra.koton.ui.home.HomeBannerFragment;
import com.branotra.koton.ui.login.LoginSignupActivty;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.ProductListFragment;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.netmera.Netmera;
import com.netmera.NetmeraEvent;
import com.netmera.events.commerce.NetmeraProduct;
import com.segmentify.segmentifyandroidsdk.SegmentifyManager;
import com.segmentify.segmentifyandroidsdk.model.BasketModel;
import com.segmentify.segmentifyandroidsdk.model.ProductModel;
import com.segmentify.segmentifyandroidsdk.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Analytics from the app's start to each SDK, and push tokens and messages to Netmera and Adjust. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TrackersTest.ShadowAdjust.class, TrackersTest.ShadowLogger.class, TrackersTest.ShadowFirebase.class})
public class TrackersTest {

    /** What the trackers hand to Adjust, Facebook and Firebase, one line a call. */
    static final List<String> sdkCalls = Collections.synchronizedList(new ArrayList<>());

    // sdkCalls is never cleared, so lines written by other tests in the same run stay in the list
    // that assertCall searches.
    @Test
    public void viewingAddingToCartAndLoggingInReachEveryTracker() throws Exception {
        // The backend lives only for this test and is stopped once the login event is seen, before
        // any assertion runs.
        TestBackend backend = new TestBackend(RuntimeEnvironment.getApplication());
        // Both lists are cleared so that first() finds events from this run and not from earlier
        // tests.
        Netmera.getSentEvents().clear();
        SegmentifyManager.INSTANCE.getReceived().clear();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View page = openFirstDress(activity, backend);
        page.findViewById(R.id.tv_add_to_cart).performClick();
        page.findViewById(R.id.tv_add_to_cart).performClick();
        backend.awaitEvent(AddToCartResponse.class);
        activity.findViewById(R.id.rl_profile).performClick();
        TestBackend.await(() -> find(activity.getSupportFragmentManager(), AccountFragment.class) != null);
        find(activity.getSupportFragmentManager(), AccountFragment.class).getView().findViewById(R.id.tv_acc_login).performClick();
        // The login screen is built by hand from the intent the account screen recorded.
        LoginSignupActivty login = Robolectric.buildActivity(LoginSignupActivty.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.login_email_edit_text)).setText("test@example.com");
        ((TextView) login.findViewById(R.id.login_password_edit_text)).setText("Test1234");
        login.findViewById(R.id.login_button).performClick();
        // The Netmera login event marks the end of the flow, after which every tracker call below
        // is expected to be recorded.
        TestBackend.await(() -> Netmera.getSentEvents().stream().anyMatch(e -> e instanceof LoginCustomEvent));
        backend.stop();

        // The dashed id is what the trackers receive; Segmentify's viewed product below carries
        // the same code without the dash.
        String id = "1001-01", name = "Çiçek Desenli Elbise";
        for (String call : new String[]{"adjust w50kdq", "adjust w9ys07", "facebook fb_mobile_content_view", "facebook fb_mobile_add_to_cart",
                "firebase view_item", "firebase add_to_cart"}) {
            // The Facebook shadow logs only the content id and value, not the name, so an empty
            // part is passed for it; every line contains "", so that part always matches.
            assertCall(call, id, "249.9", call.startsWith("facebook") ? "" : name);
        }
        // Login must reach Adjust with the email as a partner parameter, and Firebase as a login
        // event plus an email user property.
        assertCall("adjust qsmr0s", "user_id=test@example.com");
        assertCall("firebase login", "sign_up_method=email");
        assertCall("firebase email", "test@example.com");
        List<NetmeraEvent> netmera = Netmera.getSentEvents();
        assertProduct(((ViewProductEvent) first(netmera, ViewProductEvent.class)).getProduct(), id, name);
        assertProduct(((AddToCartEvent) first(netmera, AddToCartEvent.class)).getProduct(), id, name);
        assertEquals("test@example.com", ReflectionHelpers.getField(first(netmera, LoginCustomEvent.class), "userId"));
        List<Object> segmentify = SegmentifyManager.INSTANCE.getReceived();
        ProductModel viewed = (ProductModel) first(segmentify, ProductModel.class);
        // The three fields are joined into one string, so a single failure message shows all of
        // them.
        assertEquals("100101 " + name + " 249.9", viewed.getProductId() + " " + viewed.getTitle() + " " + viewed.getPrice());
        assertEquals(id, ReflectionHelpers.getField(first(segmentify, BasketModel.class), "productId"));
        // The price field is read as a double and compared with a small tolerance.
        assertEquals(249.9, (double) ReflectionHelpers.getField(first(segmentify, BasketModel.class), "price"), 0.001);
        assertEquals("test@example.com", ((UserModel) first(segmentify, UserModel.class)).getUsername());
    }

    @Test
    public void aNewPushTokenReachesAdjustAndNetmera() {
        // setupService creates the service so onNewToken can be called without a real push.
        Robolectric.setupService(CustomFirebaseMessagingService.class).onNewToken("push-token-2");
        assertTrue(sdkCalls.contains("adjust token push-token-2"));
        // The last token stored is checked, since tokens from earlier calls may still be in the
        // list.
        assertEquals("push-token-2", Netmera.getPushTokens().get(Netmera.getPushTokens().size() - 1));
    }

    @Test
    public void onlyANetmeraPushIsHandedToNetmera() {
        Netmera.getReceivedPushMessages().clear();
        // Only this message carries Netmera's data key; the second message has an unrelated key
        // and must not be passed on.
        RemoteMessage ours = new RemoteMessage.Builder("sender@fcm").addData(Netmera.PUSH_DATA_KEY, "{}").build();
        CustomFirebaseMessagingService service = Robolectric.setupService(CustomFirebaseMessagingService.class);
        service.onMessageReceived(ours);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("campaign", "1").build());
        // A singleton list is equal only when exactly this one message was handed over.
        assertEquals(Collections.singletonList(ours), Netmera.getReceivedPushMessages());
    }

    // Passes when any recorded line starts with start and contains every part. For example,
    // "facebook fb_mobile_add_to_cart 1001-01 249.9" matches start "facebook
    // fb_mobile_add_to_cart" with parts "1001-01", "249.9" and "".
    private static void assertCall(String start, String... parts) {
        // The list is copied before iterating, so lines added meanwhile cannot disturb the loop.
        for (String call : new ArrayList<>(sdkCalls)) {
            boolean all = call.startsWith(start);
            for (String part : parts) all &= call.contains(part);
            if (all) return;
        }
        // On failure the message lists every recorded line, to show what was logged instead.
        throw new AssertionError(start + " " + String.join(",", parts) + " not in " + sdkCalls);
    }

    private static void assertProduct(NetmeraProduct product, String id, String name) {
        assertEquals(id + " " + name + " 249.9", product.getId() + " " + product.getName() + " " + product.getPrice());
    }

    private static Object first(List<?> items, Class<?> type) {
        // Returns the first item of the given type in list order, or fails with the whole list.
        return items.stream().filter(type::isInstance).findFirst().orElseThrow(() -> new AssertionError(type + " not in " + items));
    }

    /** Home tab -> the "Elbise" banner -> the first product of its list. */
    private static View openFirstDress(MainActivity activity, TestBackend backend) {
        // Each wait re-reads the fragment through find, because the visible fragment changes from
        // one screen to the next.
        FragmentManager fm = activity.getSupportFragmentManager();
        // Waits for the banner container to hold at least two children before clicking the one at
        // index 1.
        TestBackend.await(() -> find(fm, HomeBannerFragment.class) != null
                && ((ViewGroup) find(fm, HomeBannerFragment.class).getView().findViewById(R.id.ll_container)).getChildCount() > 1);
        ((ViewGroup) find(fm, HomeBannerFragment.class).getView().findViewById(R.id.ll_container)).getChildAt(1).performClick();
        backend.awaitEvent(GetProductsSuccess.class);
        TestBackend.await(() -> find(fm, ProductListFragment.class) != null
                && ((RecyclerView) find(fm, ProductListFragment.class).getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) find(fm, ProductListFragment.class).getView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.card_image).performClick();
        // A visible scroll view is taken as the sign that the detail screen has been filled in, so
        // its add-to-cart button can be used.
        TestBackend.await(() -> find(fm, SingleProductDetailFragment.class) != null
                && find(fm, SingleProductDetailFragment.class).getView().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return find(fm, SingleProductDetailFragment.class).getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Implements(Adjust.class)
    public static class ShadowAdjust {
        @Implementation
        protected static void trackEvent(AdjustEvent event) {
            // The event token and partner parameters are read by reflection, and the line holds
            // their text forms.
            sdkCalls.add("adjust " + ReflectionHelpers.getField(event, "eventToken") + " " + ReflectionHelpers.getField(event, "partnerParameters"));
        }

        @Implementation
        protected static void setPushToken(String token, Context context) {
            sdkCalls.add("adjust token " + token);
        }
    }

    @Implements(AppEventsLogger.class)
    public static class ShadowLogger {
        @Implementation
        protected void logEvent(String name, double value, Bundle params) {
            // Only the content id and the value are logged, so a content name passed in the bundle
            // never appears in the line.
            sdkCalls.add("facebook " + name + " " + params.getString(AppEventsConstants.EVENT_PARAM_CONTENT_ID) + " " + value);
        }
    }

    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebase {
        @Implementation
        protected void logEvent(String name, Bundle params) {
            // The whole bundle is appended in its own text form, which assertCall searches for
            // substrings such as "sign_up_method=email".
            sdkCalls.add("firebase " + name + " " + params);
        }

        @Implementation
        protected void setUserProperty(String name, String value) {
            // A user property becomes "firebase", then its name, then its value, which is how the
            // email property is matched.
            sdkCalls.add("firebase " + name + " " + value);
        }
    }
}
