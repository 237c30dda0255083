/*
 * Declares the load step that IconManager.createLoader runs on each new loader.
 */
package app.icon.loader;

import android.content.Context;

public interface IconSource {
    void load(Context context);
}
