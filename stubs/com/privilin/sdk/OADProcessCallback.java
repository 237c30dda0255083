package com.privilin.sdk;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
public interface OADProcessCallback {
    void onProcessCallback(int stage, int sent, int total);

    void onOADFailed(long total, long sent, int code, String message);

    void onImageSwitch(boolean switched, boolean success, int code, String message);
}
