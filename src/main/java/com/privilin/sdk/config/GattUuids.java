/*
 * Holds the standard Client Characteristic Configuration descriptor UUID, which is written to
 * switch notifications or indications on for a characteristic.
 */
package com.privilin.sdk.config;

import java.util.HashMap;
import java.util.UUID;

public final class GattUuids {

    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static {
        UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
        UUID.fromString("f000ccc0-0451-4000-b000-000000000000");
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

}
