package com.evrovan.map.mobile.engine.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 指北针：按地图的俯仰角与北方向的屏幕角度旋转
 */
public class CompassView extends View {

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param rotateX 俯仰角（度）
	 * @param rotateZ 北方向与屏幕向上方向的夹角（度，顺时针）
	 */
	public void updateRotate(float rotateX, float rotateZ) {
		setRotationX(rotateX);
		setRotation(rotateZ);
	}
}
