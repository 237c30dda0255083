// Stand-in for Tencent X5's SslError (com.tencent.smtt.export.external.interfaces, tbssdk; see sdk.WebView): the
// certificate failure of a page, read from the system WebView's error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
