/*
 * Reads and changes the language of the app's resources through the configuration of the given
 * context.
 */
package com.branotra.koton.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The lowercase language code the resources are shown in, e.g. "tr" or "en".
     */
    public static String getDisplayLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
    }

    public static void updateConfig(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        // Also changes the JVM default locale, so locale-dependent formatting outside resources
        // follows the new language.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Applies the locale to this context's Resources in place; views already inflated keep
        // their text until they are reloaded.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
