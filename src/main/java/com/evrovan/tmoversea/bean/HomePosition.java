/*
 * Holds a position, a movement status and timestamps, with toString for logs and toJson for
 * serialization.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class HomePosition  implements Serializable {

	public double lat;
	public double lon;
	/**
	 * status defaults to 0, which equals UNKNOWN. Gson leaves these static constants out of
	 * toJson.
	 */
	public static  final int UNKNOWN=0;
	public static  final int  FAST_WALK=1;
	public static  final int SLOW_WALK=2;
	public static  final int STAND=3;
	public int status;
	public String location;
	public long location_time;
	public long pedometer_time;

	@Override
	public String toString() {
		return "HomePosition{" +
				"lat=" + lat +
				", lon=" + lon +
				", status=" + status +
				", location='" + location + '\'' +
				", location_time=" + location_time +
				", pedometer_time=" + pedometer_time +
				'}';
	}

	public String toJson(){
		return new Gson().toJson(this);
	}
}
