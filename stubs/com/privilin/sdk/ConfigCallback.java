package com.privilin.sdk;

import com.privilin.sdk.config.PriviLinConfigException;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
public interface ConfigCallback {
    void onConfigSuccess();

    void onConfigFailed(PriviLinConfigException e);
}
