// Stand-in for Tencent X5's SslErrorHandler (com.tencent.smtt.export.external.interfaces, tbssdk; see sdk.WebView):
// the decision on a page whose certificate failed, handed on to the system WebView's handler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
