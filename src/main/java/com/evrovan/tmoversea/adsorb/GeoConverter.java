/*
 * Converts coordinates between degrees and a projected plane, using piecewise formulas picked by
 * latitude band, and measures the great-circle distance between two projected points. Both
 * directions share convert. It works on absolute values and restores the signs at the end, so
 * southern and western coordinates mirror northern and eastern ones.
 */
package com.evrovan.tmoversea.adsorb;

public class GeoConverter {
	
	//经纬度转为投影坐标
	public static double[] project (double longitude, double latitude){
		return convert(longitude, latitude, 0);
	}
	
	//投影坐标转为经纬度
	public static double[] unproject (double longitude, double latitude) {
		return convert(longitude, latitude, 1);
	}
	
	/**
	 * Takes projected coordinates, unprojects both points to degrees and applies the spherical law
	 * of cosines. Identical inputs return 0 without calling acos.
	 */
	public static double distance (double lng1, double lat1, double lng2, double lat2) {
		double dis = 0;
		if (lng1 != lng2 || lat1 != lat2) {
			double[] result = unproject(lng1, lat1);
			double radLon1 = Math.toRadians(result[0]);
			double radLat1 = Math.toRadians(result[1]);
			result = unproject(lng2, lat2);
			double radLon2 = Math.toRadians(result[0]);
			double radLat2 = Math.toRadians(result[1]);
			
			dis = 6370996.81 * Math.acos(Math.sin(radLat1) * Math.sin(radLat2) 
					+  Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1));
		}
		
		return dis;
	}
	
	private static double[] convert (double longitude, double latitude, int toMeter) {
		int flag1 = 1;
		int flag2 = 1;
		double cllon = longitude;;
		double cllat = latitude;;
		if (longitude<0) {
			cllon = -1 * longitude;
			flag1 = 0;
		}
		if (latitude<0) {
			cllat = -1 * latitude;
			flag2 = 0;
		}
		ProjectionTable[] hcs = null;
		double[] bounds = null;
		if(toMeter == 1){
			hcs = ProjectionTable.zones;
			bounds = ProjectionTable.metersBands;
		}else{
			hcs = ProjectionTable.highZones;
			bounds = ProjectionTable.latitudeBands;
		}
		
		ProjectionTable high = hcs[0];
		// The first band whose bound the absolute latitude exceeds picks the table at the same
		// index. For example, 50 degrees fails 75 and 60, passes 45, and so selects highZones[2].
		// A value of exactly 0 matches no band and keeps entry 0.
		for (int i = 0; bounds[i] != -1; i++) {
			if (cllat > bounds[i]) {
				high = hcs[i];
				break;
			}
		}
		
		double[] result = new double[2];
		// x is linear in the absolute longitude; y is a degree-six polynomial in the absolute
		// latitude divided by the table's divisor.
		result[0] = high.offset + high.scale * cllon;
		double t = cllat / high.divisor;
		result[1] = high.coefficient0 + high.coefficient1 * t + high.coefficient2 * t * t + high.coefficient3 * t * t * t
				+ high.coefficient4 * t * t * t * t + high.coefficient5 * t * t * t * t * t + high.coefficient6 * t * t * t * t * t * t;
		
		if (flag1 == 0) {
			result[0] = -1 * result[0];
		}
		if (flag2 == 0) {
			result[1] = -1 * result[1];
		}
		return result;
	}
}
