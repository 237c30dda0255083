// Stand-in for the AMap 3D map SDK (com.amap.api.maps, 3dmap: its renderer is a native library built for ARM/x86
// Android only, see MapsInitializer): how the device's own position is drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private int type;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
