/*
 * Switches the app's language. setLocale saves a chosen code under the preference key
 * prefer_language_locale and applies it at once; applyLanguage reapplies the saved code when a
 * context is created. Both go through updateResources, which changes the process-wide default
 * locale, rewrites the given context's resources and returns a new context built on the new
 * configuration. Callers should use the returned context, since it is the one fully built for the
 * language.
 */
package in.aldabex.home;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import in.aldabex.common.helpers.AppUtils;

/**
 * Applies the language the user picked (a code from AppUtils.languageCodes) to a context's
 * resources.
 */
public class LanguageHelper {

    /**
     * Stores the code as the preferred locale and switches the context's resources to it, so the
     * screens opened next are shown in that language.
     */
    public static Context setLocale(Context context, String languageCode) {
        AppUtils.putStringPref("prefer_language_locale", languageCode);
        return updateResources(context, languageCode);
    }

    /**
     * Wraps a base context in the stored language; without a stored choice the context is
     * returned as it is.
     */
    public static Context applyLanguage(Context context) {
        String languageCode = AppUtils.getStringPref("prefer_language_locale");
        if (TextUtils.isEmpty(languageCode)) {
            return context;
        }
        return updateResources(context, languageCode);
    }

    private static Context updateResources(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        // Setting the JVM default too makes locale-dependent formatting outside resources follow
        // the choice.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The context's own resources are updated too, since callers keep using it afterwards.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
