package com.privilin.sdk.entity;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** What a beacon model offers, by hardware and firmware version. The vendor's model table is not at hand: no model is known, so none has the optional parts. */
public class VersionAdaption {
    public static String getProductName(int hardwareVersion, int firmwareMajor, int firmwareMinor) {
        return "";
    }

    public static boolean isMultiIDsVersion(int hardwareVersion, int firmwareMajor) {
        return false;
    }

    public static boolean isS4LRRTC(int hardwareVersion, int firmwareMajor, int firmwareMinor) {
        return false;
    }

    public static boolean isTempteratureSensorContain(int hardwareVersion, int firmwareMajor, int firmwareMinor) {
        return false;
    }

    public static boolean isLightSensorContain(int hardwareVersion, int firmwareMajor, int firmwareMinor) {
        return false;
    }
}
