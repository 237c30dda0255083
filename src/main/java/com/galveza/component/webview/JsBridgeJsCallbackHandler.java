/*
 * Single-method callback that receives a result object, which may be null.
 */
package com.galveza.component.webview;

import androidx.annotation.Nullable;

public interface JsBridgeJsCallbackHandler {
    void handler(@Nullable Object data);
}
