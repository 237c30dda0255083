// Stand-in for Tencent X5's IX5WebChromeClient (tbssdk; see sdk.WebView): only its full-screen view callback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
