package com.branotra.koton;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.PrefUtil;
import com.segmentify.segmentifyandroidsdk.SegmentifyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the backend stand-in on a free loopback port, points the app's base URL setting
 * at it and starts the app's session there, records every EventBus event, and waits for network
 * replies on the main looper.
 */
public final class TestBackend {

    public final BackendServer server;
    public final List<Object> events = new ArrayList<>();

    public TestBackend(Context context) throws IOException {
        freshState(context);
        server = BackendServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putString(NetworkApi.BASE_URL_KEY, server.getBaseUrl()).commit();
        EventBus.getDefault().register(this);
        // The app started its session before the test pointed it here: start it again, as the app does.
        DataManager.initialize(PrefUtil.getShoppingCartId(context));
        awaitEvent(InitializationResponse.class);
    }

    /**
     * The JVM keeps static state from test to test: EventBus's default instance, with the screens of
     * earlier tests still subscribed, the customer of an earlier login and the products earlier tests
     * reported to the recommendation stand-in, and Material's snackbar queue, whose snackbar of an earlier
     * test never times out once the looper is reset and would hold back the next one. Each test starts with
     * a new bus, to which the new Application subscribes again, with no customer, no products reported and
     * no snackbar queued.
     */
    private static void freshState(Context context) {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field customer = CustomerUtils.class.getDeclaredField("customer");
            customer.setAccessible(true);
            customer.set(null, null);
            Field reported = SegmentifyManager.class.getDeclaredField("reported");
            reported.setAccessible(true);
            ((Map<?, ?>) reported.get(SegmentifyManager.INSTANCE)).clear();
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EventBus.getDefault().register(context.getApplicationContext());
    }

    @Subscribe(sticky = true)
    public void onEvent(Object event) {
        events.add(event);
    }

    @SuppressWarnings("unchecked")
    public <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) return (T) events.get(i);
        }
        return null;
    }

    public <T> T awaitEvent(Class<T> type) {
        await(() -> last(type) != null);
        return last(type);
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }
}
