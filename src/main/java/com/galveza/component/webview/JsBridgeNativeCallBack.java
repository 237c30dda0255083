/*
 * Given to a native handler; calling it sends data back to the page.
 */
package com.galveza.component.webview;

import androidx.annotation.Nullable;

/**
 * Answers one call a page made to a native handler; the data goes back to the page's callback.
 */
public interface JsBridgeNativeCallBack {
    void onCallback(@Nullable Object data);
}
