// Stand-in for the RongCloud push SDK (io.rong.push, not served): whether pushed notices show the message
// text, kept in SharedPreferences.
package io.rong.push.common;

import android.content.Context;

public class PushCacheHelper {

    private static final PushCacheHelper INSTANCE = new PushCacheHelper();

    public static PushCacheHelper getInstance() {
        return INSTANCE;
    }

    public boolean getPushContentShowStatus(Context context) {
        return context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE).getBoolean("push_content_show", true);
    }

    public void setPushContentShowStatus(Context context, boolean show) {
        context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE).edit().putBoolean("push_content_show", show).apply();
    }
}
