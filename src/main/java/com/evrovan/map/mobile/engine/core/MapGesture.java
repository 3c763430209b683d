package com.evrovan.map.mobile.engine.core;

/**
 * 地图手势：MapView 把每次按下、移动、抬起交给它，引擎据此平移、缩放、旋转地图。
 * It keeps the pointer count and position of the latest touch.
 */
public class MapGesture {
	private final MapView mapView;
	private int pointerCount;
	private int lastX;
	private int lastY;

	MapGesture(MapView mapView) {
		this.mapView = mapView;
	}

	public void touchDown(int count, int x, int y) {
		touch(count, x, y);
	}

	public void touchMove(int count, int x, int y) {
		touch(count, x, y);
	}

	/**
	 * The lifted pointer is still counted in count; once the last one is up none is down.
	 */
	public void touchUp(int count, int x, int y) {
		touch(count - 1, x, y);
	}

	private void touch(int count, int x, int y) {
		pointerCount = count;
		lastX = x;
		lastY = y;
	}
}
