/*
 * Single-method handler receiving possibly null data and an optional callback.
 */
package com.galveza.component.webview;

import androidx.annotation.Nullable;

public interface JsBridgeNativeHandler  {

  void handler(@Nullable Object data,@Nullable  JsBridgeNativeCallBack nativeCallBack);

}
