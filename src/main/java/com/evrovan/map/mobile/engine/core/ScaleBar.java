package com.evrovan.map.mobile.engine.core;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 比例尺：显示 BAR_PIXELS 个像素对应的地面长度，如 "500m"、"2.5km"
 */
public class ScaleBar extends TextView {
	private static final int BAR_PIXELS = 100;

	private final MapView mapView;

	public ScaleBar(Context context, MapView mapView) {
		super(context);
		this.mapView = mapView;
		updateScaleBar();
	}

	public void updateScaleBar() {
		double meters = mapView.getCamera().getPixelGeoLength() * BAR_PIXELS;
		if (meters >= 1000) {
			setText(Math.round(meters / 100) / 10.0 + "km");
		} else {
			setText(Math.round(meters) + "m");
		}
	}

	public void setLogoPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	/**
	 * 放在地图的左下角或右下角
	 */
	public void setLogoLayoutParam(RelativeLayout.LayoutParams param, boolean bottomLeft) {
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(bottomLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		setLayoutParams(param);
	}
}
