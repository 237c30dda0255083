package com.privilin.sdk.locate;

import java.io.Serializable;

/**
* Class that represents the weight of a beacon.
*/
public final class WeightedBeacon extends PriviLin implements Serializable{

	/**
	 * -1 means unclassified. NearbyLocator sets 1 for a steady non-increasing run and 2 for a
	 * strong first reading.
	 */
	private int tier;
	/**
	 * This is the relative score used in NearbyLocator, 0 until set there.
	 */
	private int weight;

	/**
	 * WeightedBeacon  main constructor.
	 * Initializes default values.
	 * 
	 * @param locator {@link NearbyLocator} that creates this object.
	 * @param beacon {@link PriviLin} beacon information to create this object.
	 */
	public WeightedBeacon(NearbyLocator locator, PriviLin beacon) {
		super(beacon);
		this.tier = -1;
		this.weight = 0;
	}

	public final void setTier(int tier) {
		this.tier = tier;
	}

	public final void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * This builds a plain PriviLin so results carry no tier or weight. The push weight is copied
	 * because PushWeightComparator sorts the results by it.
	 */
	public final PriviLin toBeacon() {
		final PriviLin beacon = new PriviLin();
		beacon.setDeviceAddress(this.getDeviceAddress());
		beacon.setDeviceName(this.getDeviceName());
		beacon.setHardwareVersion(this.getHardwareVersion());
		beacon.setFirmwareVersionMajor(this.getFirmwareVersionMajor());
		beacon.setFirmwareVersionMinor(this.getFirmwareVersionMinor());
		beacon.setProximityUUID(this.getProximityUUID());
		beacon.setMajor(this.getMajor());
		beacon.setMinor(this.getMinor());
		beacon.setMeasuredPower(this.getMeasuredPower());
		beacon.setIntervalMillisecond(this.getIntervalMillisecond());
		beacon.setTxpower(this.getTxpower());
		beacon.setRssi(this.getRssi());
		beacon.setDistance(this.getDistance());
		beacon.setBattery(this.getBattery());
		beacon.setTemperature(this.getTemperature());
		beacon.setTemperatureUpdateSecond(this.getTemperatureUpdateSecond());
		beacon.setLocked(this.isLocked());
		beacon.setEncrypted(this.isEncrypted());
		beacon.setLedState(this.getLedState());
		beacon.setSeekcyBeacon(this.isSeekcyBeacon());
		beacon.setTimestampMillisecond(this.getTimestampMillisecond());
		beacon.setLightState(this.getLightState());
		beacon.setLightThreshold(this.getLightThreshold());
		beacon.setLightValue(this.getLightValue());
		beacon.setLightUpdateSecond(this.getLightUpdateSecond());
		beacon.setDarkIntervalMillisencond(this.getDarkIntervalMillisencond());
		beacon.setPushWeight(this.getPushWeight());
		return beacon;
	}

	public final int getTier() {
		return this.tier;
	}

	public final int getWeight() {
		return this.weight;
	}
}
