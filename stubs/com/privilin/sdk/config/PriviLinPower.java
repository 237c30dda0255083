package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** A beacon's transmit power level, coded in one byte. */
public enum PriviLinPower {
    LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5), LEVEL_6(6), LEVEL_7(7), UNKNOWN(127);

    private final int code;

    PriviLinPower(int code) { this.code = code; }

    public static PriviLinPower getPower(int code) {
        for (PriviLinPower p : values()) {
            if (p.code == code) return p;
        }
        return UNKNOWN;
    }

    public static int getPower(PriviLinPower power) {
        return power == null ? UNKNOWN.code : power.code;
    }
}
