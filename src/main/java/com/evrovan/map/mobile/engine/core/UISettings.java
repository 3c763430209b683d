package com.evrovan.map.mobile.engine.core;

/**
 * 地图界面设置
 */
public class UISettings {
	private final MapView mapView;

	UISettings(MapView mapView) {
		this.mapView = mapView;
	}
}
