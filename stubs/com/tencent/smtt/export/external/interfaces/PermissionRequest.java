// Stand-in for Tencent X5's PermissionRequest (tbssdk; see sdk.WebView): a page's request for camera or microphone,
// handed on to the system WebView's request.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface PermissionRequest {
    Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);

    void deny();
}
