// Stand-in for Tencent X5's GeolocationPermissionsCallback (tbssdk; see com.tencent.smtt.sdk.WebView): the answer
// to a page asking for the device location.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
