// Stand-in for Tencent X5's WebChromeClient (com.tencent.smtt.sdk, tbssdk; see WebView): the system WebView's
// chrome client that the X5 WebView hands on to.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    android.webkit.WebChromeClient system(WebView owner) {
        return new android.webkit.WebChromeClient();
    }
}
