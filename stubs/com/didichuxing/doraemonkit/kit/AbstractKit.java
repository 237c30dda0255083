// Stand-in for DoKit's kit base class (io.github.didi.dokit:dokitx, a debug panel drawn over the app's
// screens; see DoKit): one entry of the panel with its icon, name and click action.
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public abstract class AbstractKit {

    public int getCategory() {
        return 0;
    }

    public abstract int getIcon();

    public abstract int getName();

    public abstract void onAppInit(Context context);

    public abstract void onClick(Context context);
}
