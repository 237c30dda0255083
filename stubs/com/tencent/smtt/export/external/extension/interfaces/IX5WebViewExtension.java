// Stand-in for Tencent X5's IX5WebViewExtension (tbssdk; see sdk.WebView): the X5 core's extra web view calls,
// had only while an X5 core is loaded (never here: WebView.getX5WebViewExtension() is null).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    String getSelectionText();

    void leaveSelectionMode();
}
