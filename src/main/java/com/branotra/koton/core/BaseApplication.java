package com.branotra.koton.core;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.LocaleUtils;
import com.branotra.koton.utils.PrefUtil;
import com.facebook.FacebookSdk;
import com.branotra.koton.utils.event.EventTracker;
import com.branotra.koton.utils.event.trackers.AdjustTracker;
import com.branotra.koton.utils.event.trackers.FBEventsTracker;
import com.branotra.koton.utils.event.trackers.FirebaseTracker;
import com.branotra.koton.utils.event.trackers.NetmeraTracker;
import com.branotra.koton.utils.event.trackers.SegmentifyTracker;

/**
 * The app's start: keeps the application context, starts the data layer and the analytics
 * trackers.
 */
public class BaseApplication extends Application {

    private static Context appContext;
    private static boolean trackersStarted;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LocaleUtils.updateConfig(this, PrefUtil.getAppLanguage(this));

        DataManager.init(this);
        EventBus.getDefault().register(this);
        DataManager.initialize(PrefUtil.getShoppingCartId(this));

        // EventTracker is one per process and starts once; a host that creates the Application again
        // in the same process (the JVM tests) keeps the trackers already started.
        if (!trackersStarted) {
            // The Facebook events logger needs the SDK started (application id from the manifest).
            FacebookSdk.sdkInitialize(this);
            EventTracker.getInstance()
                    .registerTracker(AdjustTracker.class)
                    .registerTracker(FBEventsTracker.class)
                    .registerTracker(FirebaseTracker.class)
                    .registerTracker(SegmentifyTracker.class)
                    .registerTracker(NetmeraTracker.class)
                    .init(this);
            trackersStarted = true;
        }
    }

    /**
     * Every initialization (app open, logout, a reset token) brings the customer and the settings the
     * screens read from CustomerUtils.
     */
    @Subscribe(sticky = true)
    public void onEvent(InitializationResponse response) {
        CustomerUtils.handleInitializationResponse(this, response);
    }
}
