package com.evrovan.map.mobile.engine.core;

/**
 * 屏幕像素坐标，原点在左上角，y 向下
 */
public class Pixel {
	private final int x;
	private final int y;

	public Pixel(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
