// Stand-in for Restring (dev.b3nedikt.restring, not served): keeps strings delivered at run time
// per locale and serves them through wrapped contexts in place of the packaged ones.
package dev.b3nedikt.restring;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Restring {
    private static final Map<Locale, Map<String, CharSequence>> STRINGS = new HashMap<>();
    private static Locale locale;

    private Restring() {
    }

    public static void init(Application application) {
        if (locale == null) {
            locale = application.getResources().getConfiguration().getLocales().get(0);
        }
    }

    public static Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static synchronized void putStrings(Locale forLocale, Map<String, ? extends CharSequence> strings) {
        Map<String, CharSequence> map = STRINGS.get(forLocale);
        if (map == null) {
            map = new HashMap<>();
            STRINGS.put(forLocale, map);
        }
        map.putAll(strings);
    }

    /** The string stored under the resource's entry name for the current locale, or null. */
    static synchronized CharSequence lookup(String name) {
        Map<String, CharSequence> map = STRINGS.get(getLocale());
        return map == null ? null : map.get(name);
    }

    public static Context wrapContext(Context base) {
        if (base instanceof RestringContext) {
            return base;
        }
        return new RestringContext(base);
    }

    private static Resources wrappedBase;
    private static Resources wrapped;

    /** The given resources with the run-time strings served first; one wrapper is kept for the last base. */
    public static synchronized Resources wrapResources(Context context, Resources base) {
        if (base instanceof RestringResources) {
            return base;
        }
        if (wrappedBase != base) {
            wrapped = new RestringResources(base);
            wrappedBase = base;
        }
        return wrapped;
    }

    private static final class RestringContext extends ContextWrapper {
        private Resources resources;

        RestringContext(Context base) {
            super(base);
        }

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (resources == null) {
                resources = new RestringResources(base);
            }
            return resources;
        }
    }

    @SuppressWarnings("deprecation")
    private static final class RestringResources extends Resources {
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            CharSequence text = lookup(getResourceEntryName(id));
            return text != null ? text : super.getText(id);
        }

        /**
         * Plurals and string arrays are not looked up here, so they always come from the packaged
         * resources, unlike Restring, which serves those too.
         */
        @Override
        public String getString(int id) throws NotFoundException {
            return getText(id).toString();
        }
    }
}
