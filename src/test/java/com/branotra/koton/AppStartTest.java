/*
 * Robolectric tests that drive the app through the launcher intent and tab clicks. A TestBackend
 * is created before each test and stopped after it, so every request reaches the loopback server.
 * StartApp also uses launch, and tap idles the main looper after each click so posted work and
 * fragment transactions settle before the assertions run. Network replies arrive off the main
 * looper, so the tests wait for them through the EventBus events TestBackend records.
 */
package com.branotra.koton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.HomePageSuccess;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.CustomerUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as the launcher plays it, against the backend stand-in: the manifest's launcher
 * activity, its five tabs, the cart badge and deep links.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Created again for each test, and creating it also resets the static bus, login and snackbar
     * state.
     */
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Starts the activity the manifest names for the launcher intent, as the home screen does.
     */
    static Activity launch(Uri data) {
        Context context = RuntimeEnvironment.getApplication();
        // setData passes an optional deep link on the same intent the home screen would send; null
        // gives a plain launch.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setData(data);
        Class<? extends Activity> activity;
        try {
            // The class name is read from the manifest's launcher entry, so the test follows
            // whichever activity the manifest declares.
            activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup runs create, start, post-create, resume and visible, and idling the looper then
        // runs the work posted during startup.
        Activity main = Robolectric.buildActivity(activity, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void tap(Activity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsRootAndTheBadgeFollowsTheCartCount() {
        Activity main = launch(null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        int[] tabs = {R.id.rl_home, R.id.rl_search, R.id.rl_cart, R.id.rl_fav, R.id.rl_profile};
        String[] roots = {"HomeHostFragment", "CategoryHostFragment", "BasketHostFragment", "FavoritesHostFragment", "AccountFragment"};
        // Walks the tabs in reverse and ends on home; each tap must set the pager to that tab's
        // index and show its root fragment resumed and on screen.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // The isResumed check can pass only if getItem hands back the same fragment the pager
            // attached.
            Fragment root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(roots[i], root.getClass().getSimpleName());
            assertTrue(root.isResumed() && root.getView().isShown());
        }

        // The replies to the start's and the basket tab's own requests carry the empty cart's count: they land first.
        backend.awaitEvent(HomePageSuccess.class);
        backend.awaitEvent(ShoppingCartResponse.class);
        TextView badge = main.findViewById(R.id.tv_cart_count_badge);
        // Adds one item in size S, then waits for the backend's reply before the badge is checked.
        DataManager.addToCart("1001-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        // The test posts the count itself, so the badge is checked against a known value of 1.
        EventBus.getDefault().post(new UpdateCartItemCount(1));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Opening the cart tab hides the badge, and moving on to favourites shows it again while
        // the count is still 1.
        tap(main, R.id.rl_cart);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        tap(main, R.id.rl_fav);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of 0 hides the badge even when the cart tab is not open.
        EventBus.getDefault().post(new UpdateCartItemCount(0));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void campaignDeepLinkOpensTheTitledWebView() {
        // The launcher activity handles the campaign link by starting another activity;
        // getNextStartedActivity returns that intent without running it.
        Intent page = shadowOf(launch(Uri.parse("app://campaign"))).getNextStartedActivity();
        assertEquals(TitleWebviewActivity.class.getName(), page.getComponent().getClassName());
        // The captured intent is then run by hand to check that its WebView loads the campaigns
        // URL.
        Activity web = Robolectric.buildActivity(TitleWebviewActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(CustomerUtils.campaigns.getUrl(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void helpLinkReachesTheLauncherActivityAndOpensTheAccountTab() {
        // Resolved through the package manager the way a browser link would be, which checks that
        // the manifest's intent filter routes it to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://help")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // Built with MainActivity directly and idled, so the link has been handled before the
        // pager index is read.
        Activity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 is the account tab, the last of the five in the tab order of the first test.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
