package com.evrovan.map.mobile.engine.core;

/**
 * 地图状态变化（动画开始、进行中、结束）监听器
 */
public interface MapViewStatusChangeListener {
	void onMapStatusChangeStart(MapStatus status);

	void onMapStatusChanging(MapStatus status);

	void onMapStatusChangeFinished(MapStatus status);
}
