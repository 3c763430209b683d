package com.evrovan.map.mobile.engine.core;

/**
 * 地图的覆盖物图层
 */
public class OverlayLayer {
	private final MapView mapView;

	OverlayLayer(MapView mapView) {
		this.mapView = mapView;
	}
}
