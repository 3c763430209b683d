package com.evrovan.map.mobile.engine.core;

/**
 * 地理坐标：x、y 为墨卡托坐标（米），z 为高度
 */
public class Coordinate {
	public double x;
	public double y;
	public double z;

	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
