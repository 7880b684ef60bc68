/*
 * Checks the React Native path for the button. A ReactApplicationContext is built on a Robolectric
 * activity and initialized with a proxy CatalystInstance whose methods do nothing.
 * EvmerexButtonManager creates the button from that context. String props are then applied through
 * a ReactStylesDiffMap wrapped around PropsMap. The test waits for the button to become visible,
 * using the same size service setup and HostAppExampleTest.waitFor.
 */
package com.evmerex.example;

import android.app.Activity;
import android.view.View;

import com.evmerex.EvmerexButtonManager;
import com.evmerex.sizebutton.EvmerexButton;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sizeservice.SizeServiceStandIn;

import static org.junit.Assert.assertEquals;

/**
 * Example React Native host: the view manager creates an EvmerexButton and gets its props the way
 * React sets them (productId, user, logoResName).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewManagerExampleTest {

    private SizeServiceStandIn sizeService;

    @Before
    public void startSizeService() throws Exception {
        sizeService = SizeServiceStandIn.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("evmerex", 0).edit()
                .putString("size_service_url", sizeService.getBaseUrl()).commit();
    }

    @After
    public void stopSizeService() {
        sizeService.stop();
    }

    @Test
    public void managerCreatesTheButtonAndSetsItsProps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
        // Puts SoLoader into its test mode before the context is initialized with the proxy
        // instance.
        SoLoader.setInTestMode();
        reactContext.initializeWithInstance(noBridge(CatalystInstance.class));
        EvmerexButtonManager manager = new EvmerexButtonManager(reactContext);
        // The manager creates the view inside a ThemedReactContext wrapping the React context and
        // the activity.
        EvmerexButton button = manager.createView(new ThemedReactContext(reactContext, activity), null);

        // A LinkedHashMap keeps insertion order, so keySetIterator yields productId, user and
        // logoResName in that order.
        Map<String, String> props = new LinkedHashMap<>();
        props.put("productId", "TROUSERS-1");
        props.put("user", "react-user");
        props.put("logoResName", "logo_evmerex_v1");
        manager.updateProperties(button, new ReactStylesDiffMap(new PropsMap(props)));

        // Visibility is the sign that the props were applied and the button finished setting up.
        // The wait allows about 5 s.
        HostAppExampleTest.waitFor(() -> button.getVisibility() == View.VISIBLE);
        System.out.println(manager.getName() + " view " + button.getId() + " shows '" + button.getText() + "' for TROUSERS-1");
        assertEquals("EvmerexButton", manager.getName());
    }

    /** No JS bridge runs here: every call does nothing and answers null or another such object. */
    private static <T> T noBridge(Class<T> type) {
        // When a method's return type is an interface, the handler answers with another such
        // proxy. Chained calls on the bridge therefore reach an object instead of null, while all
        // other return types get null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType().isInterface() ? noBridge(method.getReturnType()) : null));
    }

    /** The props React would send: string values only. */
    private static class PropsMap implements ReadableMap {
        /**
         * Prop names mapped to their string values, kept as given.
         */
        private final Map<String, String> values;

        PropsMap(Map<String, String> values) {
            this.values = values;
        }

        @Override public boolean hasKey(String name) { return values.containsKey(name); }
        /**
         * Also true for a name that was never put, since a missing key reads as null.
         */
        @Override public boolean isNull(String name) { return values.get(name) == null; }
        @Override public String getString(String name) { return values.get(name); }
        /**
         * Every prop is reported as a string, whatever its name, matching the string-only map.
         */
        @Override public ReadableType getType(String name) { return ReadableType.String; }
        /**
         * Props here are strings only, so the other typed getters throw.
         */
        @Override public boolean getBoolean(String name) { throw new UnsupportedOperationException(); }
        @Override public double getDouble(String name) { throw new UnsupportedOperationException(); }
        @Override public int getInt(String name) { throw new UnsupportedOperationException(); }
        @Override public ReadableArray getArray(String name) { throw new UnsupportedOperationException(); }
        @Override public ReadableMap getMap(String name) { throw new UnsupportedOperationException(); }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            Iterator<String> keys = values.keySet().iterator();
            return new ReadableMapKeySetIterator() {
                @Override public boolean hasNextKey() { return keys.hasNext(); }
                @Override public String nextKey() { return keys.next(); }
            };
        }
    }
}
