// Stand-in for Tencent X5's ValueCallback (com.tencent.smtt.sdk, tbssdk; see WebView).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
