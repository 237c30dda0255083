/*
 * Fills its own map from the asset "qyicon.txt" when load runs. getIcons returns that same map,
 * which stays empty until load is called.
 */
package app.icon.loader;

import android.content.Context;

import java.util.HashMap;

public class QyIconLoader extends BaseIconLoader {

    @Override
    public HashMap<String, String> getIcons() {
        return icons;
    }

    public HashMap<String, String> icons = new HashMap<>();

    @Override
    public void load(Context context) {
        loadIcons(context, "qyicon.txt", icons);

    }
}
