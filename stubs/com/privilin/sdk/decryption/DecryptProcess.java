package com.privilin.sdk.decryption;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Decrypts an encrypted beacon's major/minor in place. The vendor's keys are not here: nothing is decrypted, the bytes stay as read. */
public class DecryptProcess {
    public static void getUuidMajorMinor(byte[] proximityUuid, byte[] major, byte[] minor) {
    }

    public static void getUuidMajorMinorV2(byte[] proximityUuid, byte[] major, byte[] minor) {
    }

    public static void getUuidMajorMinorV3(byte[] proximityUuid, byte[] major, byte[] minor) {
    }
}
