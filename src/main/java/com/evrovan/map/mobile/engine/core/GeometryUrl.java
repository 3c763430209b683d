package com.evrovan.map.mobile.engine.core;

/**
 * 几何数据图层的数据地址、样式地址与图层类型
 */
public class GeometryUrl {
	private final String geometryUrl;
	private final String styleUrl;
	private final String layerType;

	public GeometryUrl(String geometryUrl, String styleUrl, String layerType) {
		this.geometryUrl = geometryUrl;
		this.styleUrl = styleUrl;
		this.layerType = layerType;
	}

	public String getGeometryUrl() {
		return geometryUrl;
	}

	public String getStyleUrl() {
		return styleUrl;
	}

	public String getLayerType() {
		return layerType;
	}
}
