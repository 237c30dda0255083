package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** Which ID a cell of a multi-ID beacon broadcasts: 1..9, or BROADCAST_ID_FALSE for an empty cell (code 0). */
public enum PriviLinBroadcastID {
    BROADCAST_ID_FALSE, BROADCAST_ID_1, BROADCAST_ID_2, BROADCAST_ID_3, BROADCAST_ID_4, BROADCAST_ID_5,
    BROADCAST_ID_6, BROADCAST_ID_7, BROADCAST_ID_8, BROADCAST_ID_9;

    public static PriviLinBroadcastID getBroadcastID(int code) {
        return code > 0 && code < values().length ? values()[code] : BROADCAST_ID_FALSE;
    }

    public static int getInt(PriviLinBroadcastID id) {
        return id == null ? 0 : id.ordinal();
    }
}
