package com.evrovan.map.mobile.engine.core;

/**
 * 地图相机：屏幕中心的墨卡托坐标、层级、绕 Z 轴的旋转角与俯仰角，以及屏幕与地面间的换算。
 * The engine is handed this object to keep its state; the conversions work on the map view's
 * size with 256-pixel tiles (one pixel at layer z covers 2πR / (256 · 2^z) metres), ignore the
 * tilt, and centre on the visible area left by the offsets.
 */
public class Camera extends EventSource<Camera.CameraListener> {
	private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

	private final MapView mapView;
	private double centerX;
	private double centerY;
	private double layer = 12;
	private double rotateX;
	private double rotateZ;
	private float offsetT, offsetB, offsetL, offsetR;

	Camera(MapView mapView) {
		this.mapView = mapView;
	}

	public double getCurrentLayer() {
		return layer;
	}

	public double getZoom() {
		return layer;
	}

	public double getRotateX() {
		return rotateX;
	}

	public double getRotateZ() {
		return rotateZ;
	}

	public Coordinate getScreenCenter() {
		return new Coordinate(centerX, centerY);
	}

	/**
	 * 一个像素对应的地面长度（米）
	 */
	public double getPixelGeoLength() {
		return EARTH_CIRCUMFERENCE / (256 * Math.pow(2, layer));
	}

	/**
	 * 屏幕像素 → 地面坐标
	 */
	public Coordinate rayGround(Pixel pixel) {
		double length = getPixelGeoLength();
		double dx = (pixel.getX() - visibleCenterX()) * length;
		double dy = (visibleCenterY() - pixel.getY()) * length;
		double angle = Math.toRadians(rotateZ);
		return new Coordinate(centerX + dx * Math.cos(angle) - dy * Math.sin(angle),
				centerY + dx * Math.sin(angle) + dy * Math.cos(angle));
	}

	/**
	 * 地面坐标 → 屏幕像素（四舍五入）
	 */
	public Pixel rayScreen(Coordinate coordinate) {
		double length = getPixelGeoLength();
		double gx = coordinate.getX() - centerX;
		double gy = coordinate.getY() - centerY;
		double angle = Math.toRadians(rotateZ);
		double dx = (gx * Math.cos(angle) + gy * Math.sin(angle)) / length;
		double dy = (-gx * Math.sin(angle) + gy * Math.cos(angle)) / length;
		return new Pixel((int) Math.round(visibleCenterX() + dx), (int) Math.round(visibleCenterY() - dy));
	}

	private double visibleCenterX() {
		return (offsetL + mapView.getWidth() - offsetR) / 2.0;
	}

	private double visibleCenterY() {
		return (offsetT + mapView.getHeight() - offsetB) / 2.0;
	}

	public void setVisibleOffsetT(float t) {
		offsetT = t;
	}

	public void setVisibleOffsetB(float b) {
		offsetB = b;
	}

	public void setVisibleOffsetL(float l) {
		offsetL = l;
	}

	public void setVisibleOffsetR(float r) {
		offsetR = r;
	}

	public void setVisibleOffset(float t, float b, float l, float r) {
		offsetT = t;
		offsetB = b;
		offsetL = l;
		offsetR = r;
	}

	/**
	 * 相机变化监听器
	 */
	public static class CameraListener {
		public void onLocationZChanged(double value) {
		}

		public void onRotateZChanged(double value) {
		}
	}
}
