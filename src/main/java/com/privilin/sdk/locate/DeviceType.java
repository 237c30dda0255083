package com.privilin.sdk.locate;

/**
* Enum class made for the definition of device types.
*/
public enum DeviceType {
    DEVICE_TYPE_IBEACON(1),
	DEVICE_TYPE_FOOT_RING(2);

	/**
	 * The value is discarded, so the numbers are not stored on the constants.
	 */
	DeviceType(int value) {}
}
