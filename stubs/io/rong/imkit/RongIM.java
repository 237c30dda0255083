// Stand-in for the RongCloud IMKit SDK (io.rong, not served, needs its native library): the kit's entry;
// init keeps the app key.
package io.rong.imkit;

import android.content.Context;

public class RongIM {

    private static Context context;
    private static String appKey;

    public static synchronized void init(Context ctx, String key) {
        context = ctx.getApplicationContext();
        appKey = key;
    }
}
