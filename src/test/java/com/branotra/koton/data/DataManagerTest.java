/*
 * Exercises the static DataManager calls directly against a TestBackend built on the Robolectric
 * application, with no activity involved. Each test makes a call and then reads its outcome as an
 * event of a given class taken from the backend. The UUID passed in comes back on the error and
 * cart events, which ties each reply to its caller. setUp makes a fresh backend before each test
 * and tearDown stops it afterwards.
 */
package com.branotra.koton.data;

import org.robolectric.RuntimeEnvironment;

import com.branotra.koton.TestBackend;
import com.branotra.koton.events.HomePageSuccess;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void initializeStoresTokenAndHomepageBringsContainers() {
        // Only the backend has been constructed when this runs, so the token must already be
        // there.
        assertNotNull(DataManager.getToken());
        DataManager.homepage();
        HomePageSuccess home = backend.awaitEvent(HomePageSuccess.class);
        assertFalse(home.getHomePageResponse().getContainers().isEmpty());
    }

    @Test
    public void loginRefusesWrongPasswordAndAcceptsRightOne() {
        UUID uuid = UUID.randomUUID();
        DataManager.login("test@example.com", "wrong", uuid);
        NetworkErrorEvent error = backend.awaitEvent(NetworkErrorEvent.class);
        // The error event has to carry the same UUID that was given to login.
        assertEquals(uuid, error.getUuid());
        assertNotNull(error.getMessage());

        // The same UUID is used again with the right password, so only the event class tells a
        // refusal from a success.
        DataManager.login("test@example.com", "Test1234", uuid);
        assertNotNull(backend.awaitEvent(LoginSuccess.class));
    }

    @Test
    public void addedItemShowsInShoppingCart() {
        UUID uuid = UUID.randomUUID();
        DataManager.addToCart("1001-01_S", 1, "S", uuid, AfterAddToCartAction.JUST_ADD);
        assertEquals(uuid, backend.awaitEvent(AddToCartResponse.class).getUuid());

        DataManager.getShoppingCart(uuid);
        ShoppingCartResponse cart = backend.awaitEvent(ShoppingCartResponse.class);
        // The cart's item list must hold exactly one entry, while the status count only has to be
        // at least one.
        assertEquals(1, cart.getShoppingCart().getShoppingCartItemList().size());
        assertTrue(cart.getStatus().getCartItemCount() >= 1);
    }
}
