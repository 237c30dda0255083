// Stand-in for Tencent X5's GeolocationPermissionsCallback (tbssdk; see sdk.WebView): whether a page may locate.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
