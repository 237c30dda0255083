// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served, needs its native library): the kit's
// entry; init keeps the app key and the context (IMCenter).
package io.rong.imkit;

import android.content.Context;

public class RongIM {

    public static synchronized void init(Context ctx, String key) {
        IMCenter.init(ctx, key);
    }
}
