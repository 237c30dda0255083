/*
 * Loads two icon maps from assets once and keeps a static active loader that getIcon reads. init
 * builds the single instance, whose constructor fills the static iconLoader and qyIconLoader.
 * resetLoader points activeLoader at the default loader, and switchLoader sets it to the given
 * one. getIcon depends on switchLoader or resetLoader having run first, because activeLoader
 * starts out null.
 */
package app.icon;

import android.content.Context;

import app.icon.loader.BaseIconLoader;
import app.icon.loader.DefaultIconLoader;
import app.icon.loader.QyIconLoader;

public class IconManager {
    public static BaseIconLoader activeLoader;
    public static IconManager instance;

    public static BaseIconLoader iconLoader;

    public static BaseIconLoader qyIconLoader;

    public IconManager(Context context) {
        iconLoader = createLoader(DefaultIconLoader.class, context);
        qyIconLoader = createLoader(QyIconLoader.class, context);
    }

    /**
     * Creates the loader through its no-argument constructor and then loads it. If reflection
     * fails, the exception is printed and null is returned, so a failed loader is stored as null.
     */
    public final BaseIconLoader createLoader(Class<? extends BaseIconLoader> type, Context context) {
        BaseIconLoader loader = null;
        try {
            loader = type.newInstance();
            loader.load(context);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return loader;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (IconManager.class) {
                if (instance == null) {
                    instance = new IconManager(context);
                }
            }
        }
    }

    public static IconManager switchLoader(BaseIconLoader loader) {
        IconManager result = resetLoader();
        activeLoader = loader;
        return result;
    }

    public static IconManager resetLoader() {
        activeLoader = iconLoader;
        return instance;
    }

    public String getIcon(String key) {
        // Returns an empty string both when the map is missing and when the key has no entry, so
        // callers never get null.
        if (activeLoader.getIcons() == null) return "";
        String result = activeLoader.getIcons().get(key);
        return result != null ? result : "";
    }
}
