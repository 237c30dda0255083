// Stand-in for Tencent X5's WebViewClient (com.tencent.smtt.sdk, tbssdk; see WebView): the system WebView's client
// that the X5 WebView hands on to.
package com.tencent.smtt.sdk;

public class WebViewClient {

    android.webkit.WebViewClient system(WebView owner) {
        return new android.webkit.WebViewClient();
    }
}
