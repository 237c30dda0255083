// Stand-in for the AMap 3D map SDK's setup (com.amap.api.maps, 3dmap: its renderer is a native library built
// for ARM/x86 Android only): keeps the key and the privacy answers the map views would check.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private static String apiKey;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
