/*
 * Methods exposed to page JavaScript through @JavascriptInterface, each taking one string.
 */
package com.galveza.component.webview;

import android.webkit.JavascriptInterface;

public interface JsBridgeJavaScriptInterface {

    @JavascriptInterface
    void callNativeHandler(String data);

    @JavascriptInterface
    void jsCallbackHandler(String data);

}
