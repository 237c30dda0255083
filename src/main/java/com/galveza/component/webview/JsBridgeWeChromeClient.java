/*
 * Subclass of the Tencent X5 WebChromeClient that adds no behaviour of its own.
 */
package com.galveza.component.webview;

import com.tencent.smtt.sdk.WebChromeClient;

public class JsBridgeWeChromeClient extends WebChromeClient {
}
