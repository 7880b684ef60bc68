package com.branotra.koton.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.branotra.koton.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit NetworkService of the backend named by the base URL setting: the preference
 * BASE_URL_KEY (the endpoint menu stores its choice there), else the string resource base_url.
 */
public final class NetworkApi {

    public static final String BASE_URL_KEY = "base_url";

    private static NetworkService service;
    private static String serviceUrl;

    private NetworkApi() {
    }

    public static synchronized NetworkService getInstance(Context context) {
        if (context != null) {
            String url = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .getString(BASE_URL_KEY, context.getString(R.string.base_url));
            if (!url.equals(serviceUrl)) {
                service = new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        // callbacks on the main thread, as Retrofit does on a device (the JVM host is no Dalvik)
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build()
                        .create(NetworkService.class);
                serviceUrl = url;
            }
        }
        return service;
    }
}
