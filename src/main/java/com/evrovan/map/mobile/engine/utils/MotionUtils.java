package com.evrovan.map.mobile.engine.utils;

import android.view.MotionEvent;

/**
 * 多点触控事件的读取
 */
public class MotionUtils {

	public static int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}

	public static int getPointerId(MotionEvent event, int index) {
		return event.getPointerId(index);
	}

	public static float getPointerX(MotionEvent event, int index) {
		return event.getX(index);
	}

	public static float getPointerY(MotionEvent event, int index) {
		return event.getY(index);
	}
}
