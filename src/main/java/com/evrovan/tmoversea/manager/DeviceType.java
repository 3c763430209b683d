package com.evrovan.tmoversea.manager;

/**
 * Push channels a device token comes from; value is the number sent as device_type / push_type.
 */
public enum DeviceType {
	XIAOMI(1);

	private int value;

	private DeviceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
