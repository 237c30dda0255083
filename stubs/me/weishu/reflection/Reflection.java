// Stand-in for FreeReflection (me.weishu.reflection, not served): lifting the hidden-API limits has
// no meaning on the JVM host, so unseal only reports success.
package me.weishu.reflection;

import android.content.Context;

public final class Reflection {
    private Reflection() {
    }

    public static int unseal(Context context) {
        return 0;
    }
}
