/*
 * Holds one beacon's readings and settings as plain fields behind getters and setters, and can be
 * copied with clone(), which falls back to the copy constructor.
 */
package com.privilin.sdk.locate;

import com.privilin.sdk.config.LightSensorThreshold;
import com.privilin.sdk.config.PriviLinPower;

import java.io.Serializable;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** One beacon as read from its advertisement or its configuration. */
public class PriviLin implements Serializable, Cloneable {
    private String deviceAddress;
    private String deviceAddressDecrypt = "FALSE_DEVICE_ADDRESS";
    private String deviceName;
    private DeviceType deviceType;
    private int hardwareVersion;
    private int firmwareVersionMajor;
    private int firmwareVersionMinor;
    private String proximityUUID;
    private int major;
    private int minor;
    private int measuredPower;
    private int intervalMillisecond;
    private PriviLinPower txpower;
    private int rssi;
    private double distance;
    private int battery;
    private int temperature = 100;
    private int temperatureUpdateSecond = -1;
    private int locked = -1;
    private int encrypted = -1;
    private int ledState = -1;
    private int batteryLedState;
    private int seekcyBeacon = -1;
    private long timestampMillisecond;
    private int lightState;
    private LightSensorThreshold lightThreshold;
    private int lightValue;
    private int lightUpdateSecond;
    private int darkIntervalMillisencond;
    private float pushWeight;
    private int isOAD;
    private boolean oadMode;
    private int antennaNum;
    private int broadcastCounter;
    private int broadcastPassageway;
    private int eventType;
    private int alarmBroadcastCounter;
    private int alarmBroadcastIntervalMillisecond;
    private int tamperAlarmCounter;
    private int touchAlarmCounter;
    private int touchTestInterval;
    private long iBeaconDate;
    private String deviceModel;
    private int triggerNum;
    private int triggerCounter;
    private int antennaCounter;

    public PriviLin() {
    }

    public PriviLin(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Override
    public PriviLin clone() {
        try {
            return (PriviLin) super.clone();
        } catch (CloneNotSupportedException e) {
            return new PriviLin(this);
        }
    }

    public PriviLin(PriviLin other) {
        this.deviceAddress = other.deviceAddress;
        this.deviceAddressDecrypt = other.deviceAddressDecrypt;
        this.deviceName = other.deviceName;
        this.deviceType = other.deviceType;
        this.hardwareVersion = other.hardwareVersion;
        this.firmwareVersionMajor = other.firmwareVersionMajor;
        this.firmwareVersionMinor = other.firmwareVersionMinor;
        this.proximityUUID = other.proximityUUID;
        this.major = other.major;
        this.minor = other.minor;
        this.measuredPower = other.measuredPower;
        this.intervalMillisecond = other.intervalMillisecond;
        this.txpower = other.txpower;
        this.rssi = other.rssi;
        this.distance = other.distance;
        this.battery = other.battery;
        this.temperature = other.temperature;
        this.temperatureUpdateSecond = other.temperatureUpdateSecond;
        this.locked = other.locked;
        this.encrypted = other.encrypted;
        this.ledState = other.ledState;
        this.seekcyBeacon = other.seekcyBeacon;
        this.timestampMillisecond = other.timestampMillisecond;
        this.lightState = other.lightState;
        this.lightThreshold = other.lightThreshold;
        this.lightValue = other.lightValue;
        this.lightUpdateSecond = other.lightUpdateSecond;
        this.darkIntervalMillisencond = other.darkIntervalMillisencond;
        this.pushWeight = other.pushWeight;
        this.isOAD = other.isOAD;
        this.oadMode = other.oadMode;
    }

    public String getDeviceAddress() { return deviceAddress; }
    public void setDeviceAddress(String v) { deviceAddress = v; }
    public String getDeviceAddressDecrypt() { return deviceAddressDecrypt; }
    public void setDeviceAddressDecrypt(String v) { deviceAddressDecrypt = v; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String v) { deviceName = v; }
    public DeviceType getDeviceType() { return deviceType; }
    public void setDeviceType(DeviceType v) { deviceType = v; }
    public int getHardwareVersion() { return hardwareVersion; }
    public void setHardwareVersion(int v) { hardwareVersion = v; }
    public int getFirmwareVersionMajor() { return firmwareVersionMajor; }
    public void setFirmwareVersionMajor(int v) { firmwareVersionMajor = v; }
    public int getFirmwareVersionMinor() { return firmwareVersionMinor; }
    public void setFirmwareVersionMinor(int v) { firmwareVersionMinor = v; }
    public String getProximityUUID() { return proximityUUID; }
    public void setProximityUUID(String v) { proximityUUID = v; }
    public int getMajor() { return major; }
    public void setMajor(int v) { major = v; }
    public int getMinor() { return minor; }
    public void setMinor(int v) { minor = v; }
    public int getMeasuredPower() { return measuredPower; }
    public void setMeasuredPower(int v) { measuredPower = v; }
    public int getIntervalMillisecond() { return intervalMillisecond; }
    public void setIntervalMillisecond(int v) { intervalMillisecond = v; }
    public PriviLinPower getTxpower() { return txpower; }
    public void setTxpower(PriviLinPower v) { txpower = v; }
    public int getRssi() { return rssi; }
    public void setRssi(int v) { rssi = v; }
    public double getDistance() { return distance; }
    public void setDistance(double v) { distance = v; }
    public int getBattery() { return battery; }
    public void setBattery(int v) { battery = v; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int v) { temperature = v; }
    public int getTemperatureUpdateSecond() { return temperatureUpdateSecond; }
    public void setTemperatureUpdateSecond(int v) { temperatureUpdateSecond = v; }
    /** 1 yes, 0 no, -1 not known (so for isEncrypted and isSeekcyBeacon). */
    public int isLocked() { return locked; }
    public void setLocked(int v) { locked = v; }
    public int isEncrypted() { return encrypted; }
    public void setEncrypted(int v) { encrypted = v; }
    public int getLedState() { return ledState; }
    public void setLedState(int v) { ledState = v; }
    public int getBatteryLedState() { return batteryLedState; }
    public void setBatteryLedState(int v) { batteryLedState = v; }
    public int isSeekcyBeacon() { return seekcyBeacon; }
    public void setSeekcyBeacon(int v) { seekcyBeacon = v; }
    public long getTimestampMillisecond() { return timestampMillisecond; }
    public void setTimestampMillisecond(long v) { timestampMillisecond = v; }
    public int getLightState() { return lightState; }
    public void setLightState(int v) { lightState = v; }
    public LightSensorThreshold getLightThreshold() { return lightThreshold; }
    public void setLightThreshold(LightSensorThreshold v) { lightThreshold = v; }
    public int getLightValue() { return lightValue; }
    public void setLightValue(int v) { lightValue = v; }
    public int getLightUpdateSecond() { return lightUpdateSecond; }
    public void setLightUpdateSecond(int v) { lightUpdateSecond = v; }
    public int getDarkIntervalMillisencond() { return darkIntervalMillisencond; }
    public void setDarkIntervalMillisencond(int v) { darkIntervalMillisencond = v; }
    public float getPushWeight() { return pushWeight; }
    public void setPushWeight(float v) { pushWeight = v; }
    public int getIsOAD() { return isOAD; }
    public void setIsOAD(int v) { isOAD = v; }
    public boolean isOADMode() { return oadMode; }
    public void setOADMode(boolean v) { oadMode = v; }
    public void setAntennaNum(int v) { antennaNum = v; }
    public void setBroadcastCounter(int v) { broadcastCounter = v; }
    public int getBroadcastPassageway() { return broadcastPassageway; }
    public void setBroadcastPassageway(int v) { broadcastPassageway = v; }
    public void setEventType(int v) { eventType = v; }
    public void setAlarmBroadcastCounter(int v) { alarmBroadcastCounter = v; }
    public int getAlarmBroadcastIntervalMillisecond() { return alarmBroadcastIntervalMillisecond; }
    public void setAlarmBroadcastIntervalMillisecond(int v) { alarmBroadcastIntervalMillisecond = v; }
    public void setTamperAlarmCounter(int v) { tamperAlarmCounter = v; }
    public void setTouchAlarmCounter(int v) { touchAlarmCounter = v; }
    public int getTouchTestInterval() { return touchTestInterval; }
    public void setTouchTestInterval(int v) { touchTestInterval = v; }
    public void setiBeaconDate(long v) { iBeaconDate = v; }
    public void setDeviceModel(String v) { deviceModel = v; }
    public void setTriggerNum(int v) { triggerNum = v; }
    public void setTriggerCounter(int v) { triggerCounter = v; }
    public void setAntennaCounter(int v) { antennaCounter = v; }
}
