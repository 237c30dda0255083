// Stand-in for FreeReflection (me.weishu.reflection, not served): lifts the hidden-API limits of a device;
// a JVM has none, so there is nothing to lift.
package me.weishu.reflection;

import android.content.Context;

public class Reflection {

    /** 0: done. */
    public static int unseal(Context context) {
        return 0;
    }
}
