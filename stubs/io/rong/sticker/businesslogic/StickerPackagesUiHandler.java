// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the main-thread handler
// the sticker views post to.
package io.rong.sticker.businesslogic;

import android.os.Handler;
import android.os.Looper;

public class StickerPackagesUiHandler {

    private static Handler uiHandler;

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}
