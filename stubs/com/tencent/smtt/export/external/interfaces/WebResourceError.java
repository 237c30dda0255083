// Stand-in for Tencent X5's WebResourceError (com.tencent.smtt.export.external.interfaces, tbssdk; see
// sdk.WebView): the error of a failed request, read from the system WebView's error.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
