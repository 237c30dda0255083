package com.privilin.sdk;

import com.privilin.sdk.config.PriviLinConfigException;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
public interface ConnectionStateCallback {
    void onConnectedSuccess(PriviLin beacon);

    void onConnectedSuccess(PriviLinMultiIDs beacon);

    void onConnectedFailed(PriviLinConfigException e);

    void onDisconnected();
}
