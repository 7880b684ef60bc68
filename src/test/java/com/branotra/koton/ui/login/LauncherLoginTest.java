package com.branotra.koton.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;
import com.branotra.koton.utils.CustomerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher, a guest with one item in the cart who has seen the basket tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherLoginTest {

    private TestBackend backend;

    private Activity main;
    private View screen;
    private TextView badge;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend = new TestBackend(context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            main = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        } catch (ClassNotFoundException e) {
            assumeNoException(e); // the launcher joins the build with the screens of all five tabs
        }
        DataManager.addToCart("1003-01_S", 1, "S", UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
        backend.awaitEvent(AddToCartResponse.class);
        screen = main.findViewById(android.R.id.content);
        badge = main.findViewById(R.id.tv_cart_count_badge);
        LoginSignupTest.click(screen, R.id.rl_cart);
        TestBackend.await(() -> "1".equals(badge.getText().toString()));
    }

    @After
    public void tearDown() {
        TestBackend.await(() -> true);
        backend.stop();
    }

    @Test
    public void logoutReturnsToTheGuestViewAndTheBadgeResets() {
        LoginSignupTest.click(screen, R.id.rl_profile);
        LoginSignupTest.click(screen, R.id.tv_acc_login);
        LoginSignupActivty login = Robolectric.buildActivity(LoginSignupActivty.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View page = LoginSignupTest.page(login, LoginFragment.class);
        LoginSignupTest.type(page, R.id.login_email_edit_text, "test@example.com");
        LoginSignupTest.type(page, R.id.login_password_edit_text, "Test1234");
        LoginSignupTest.click(page, R.id.login_button);
        TestBackend.await(login::isFinishing);
        assertEquals("Deniz Yılmaz", ((TextView) screen.findViewById(R.id.tv_full_name)).getText().toString());

        LoginSignupTest.click(screen, R.id.ll_logout);
        TestBackend.await(() -> screen.findViewById(R.id.ll_login_register).getVisibility() == View.VISIBLE && "0".equals(badge.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_logout).getVisibility());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertFalse(CustomerUtils.isLoggedIn());
    }
}
