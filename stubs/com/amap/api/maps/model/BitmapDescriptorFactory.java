// Stand-in for the AMap 3D map SDK (com.amap.api.maps, 3dmap: its renderer is a native library built for ARM/x86
// Android only, see MapsInitializer).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
