package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** What to write to one beacon; an unset value (0, null, UNKNOWN power) is left as it is. */
public class PriviLinConfig {
    private String proximityUUID;
    private int major = -1;
    private int minor = -1;
    private int measuredPower;
    private int intervalMillisecond;
    private PriviLinPower txpower = PriviLinPower.UNKNOWN;
    private int encrypted = -1;
    private int batteryLedState;
    private int touchTestInterval;
    private int broadcastPassageway;
    private int alarmBroadcastIntervalMillisecond;

    public String getProximityUUID() { return proximityUUID; }
    public int getMajor() { return major; }
    public int getMinor() { return minor; }
    public int getMeasuredPower() { return measuredPower; }
    public int getIntervalMillisecond() { return intervalMillisecond; }
    public PriviLinPower getTxpower() { return txpower; }
    public int isEncrypted() { return encrypted; }
    public int getBatteryLedState() { return batteryLedState; }
    public int getTouchTestInterval() { return touchTestInterval; }
    public int getBroadcastPassageway() { return broadcastPassageway; }
    public int getAlarmBroadcastIntervalMillisecond() { return alarmBroadcastIntervalMillisecond; }
}
