package com.privilin.sdk.config;

/**
 * The Class BleUuids.
 */
public final class BleUuids {
    /** UUID of the fff0 service. */
    public static String serviceFff0Uuid = "0000fff0-0000-1000-8000-00805f9b34fb";

    /** UUID of characteristic fff1. */
    public static String characteristicFff1Uuid = "0000fff1-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff2. */
    public static String characteristicFff2Uuid = "0000fff2-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff3. */
    public static String characteristicFff3Uuid = "0000fff3-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff4. */
    public static String characteristicFff4Uuid = "0000fff4-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff5. */
    public static String characteristicFff5Uuid = "0000fff5-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff6. */
    public static String characteristicFff6Uuid = "0000fff6-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff7. */
    public static String characteristicFff7Uuid = "0000fff7-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fff9. */
    public static String characteristicFff9Uuid = "0000fff9-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fffa. */
    public static String characteristicFffaUuid = "0000fffa-0000-1000-8000-00805f9b34fb";
    
    /** UUID of characteristic fffc. */
    public static String characteristicFffcUuid = "0000fffc-0000-1000-8000-00805f9b34fb";
}
