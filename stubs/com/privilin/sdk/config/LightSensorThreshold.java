package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** The light sensor's threshold level, coded in one byte. */
public enum LightSensorThreshold {
    LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), UNKNOWN(127);

    private final int code;

    LightSensorThreshold(int code) { this.code = code; }

    public static LightSensorThreshold getThreshold(int code) {
        for (LightSensorThreshold t : values()) {
            if (t.code == code) return t;
        }
        return UNKNOWN;
    }

    public static int getThreshold(LightSensorThreshold t) {
        return t == null ? UNKNOWN.code : t.code;
    }
}
