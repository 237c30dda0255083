// Stand-in for the MultiLanguages locale helper (com.hjq.language, not served): keeps the app
// language in SharedPreferences and applies it to contexts and the application's resources.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "multi_languages";
    private static final String KEY = "app_language";
    private static Application sApp;

    private MultiLanguages() {
    }

    public static void init(Application app) {
        sApp = app;
        Locale locale = stored(app);
        if (locale != null) {
            apply(app.getResources(), locale);
        }
    }

    /** Context for attachBaseContext: carries the chosen language, or is the given one when none is set. */
    public static Context attach(Context context) {
        Locale locale = stored(context);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** The chosen language, else the system one. */
    public static Locale getAppLanguage() {
        Locale locale = sApp != null ? stored(sApp) : null;
        return locale != null ? locale : Locale.getDefault();
    }

    /** Stores and applies the language; false when it was already the app language. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale current = stored(context);
        if (current == null) {
            current = Locale.getDefault();
        }
        prefs(context).edit().putString(KEY, locale.toLanguageTag()).apply();
        apply(context.getResources(), locale);
        if (context.getApplicationContext() != null) {
            apply(context.getApplicationContext().getResources(), locale);
        }
        return !current.equals(locale);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale stored(Context context) {
        String tag = prefs(context).getString(KEY, null);
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
