// Stand-in for the AMap 3D map SDK (com.amap.api.maps, 3dmap: its renderer is a native library built for ARM/x86
// Android only, see MapsInitializer): where the camera is to go.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
