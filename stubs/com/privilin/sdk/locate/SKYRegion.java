package com.privilin.sdk.locate;

import java.io.Serializable;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** A region of beacons: an unset field (FALSE_... or -1) matches every beacon. */
public class SKYRegion implements Serializable {
    private final String identifier;
    private final String deviceAddress;
    private final String proximityUUID;
    private final int major;
    private final int minor;

    public SKYRegion(String identifier, String deviceAddress, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.deviceAddress = deviceAddress == null ? "FALSE_DEVICE_ADDRESS" : deviceAddress;
        this.proximityUUID = proximityUUID == null ? "FALSE_PROXIMITY_UUID" : proximityUUID;
        this.major = major == null ? -1 : major;
        this.minor = minor == null ? -1 : minor;
    }

    public SKYRegion(SKYRegion other) {
        this.identifier = other.identifier;
        this.deviceAddress = other.deviceAddress;
        this.proximityUUID = other.proximityUUID;
        this.major = other.major;
        this.minor = other.minor;
    }

    public String getIdentifier() { return identifier; }
    public String getDeviceAddress() { return deviceAddress; }
    public String getProximityUUID() { return proximityUUID; }
    public int getMajor() { return major; }
    public int getMinor() { return minor; }
}
