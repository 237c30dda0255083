package com.privilin.sdk.locate;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** How near a beacon must be to count as nearby. */
public enum PriviLinNearbyThreshold {
    DEFAULT, NEAR_1_METER, NEAR_3_METER, MIDDLE, FAR
}
