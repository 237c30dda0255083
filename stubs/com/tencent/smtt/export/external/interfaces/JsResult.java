// Stand-in for Tencent X5's JsResult (com.tencent.smtt.export.external.interfaces, tbssdk; see sdk.WebView): the
// answer to a page's alert or confirm, handed on to the system WebView's result.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
