// Stand-in for the AMap 3D map SDK (com.amap.api.maps, 3dmap: its renderer is a native library built for ARM/x86
// Android only, see MapsInitializer): a marker's icon (here its hue).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
