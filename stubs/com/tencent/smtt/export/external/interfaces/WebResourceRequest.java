// Stand-in for Tencent X5's WebResourceRequest (com.tencent.smtt.export.external.interfaces, tbssdk; see
// sdk.WebView): a request of a page, read from the system WebView's request.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/**
 * X5's interface also has isRedirect and hasGesture; only these four are given here.
 */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
