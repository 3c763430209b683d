/*
 * Exposes the location marker drawn by the native map engine. Each setter forwards its value to a
 * native call keyed by the owning MapView's mapViewId, and it skips that call while the view is
 * null or the id is 0. Images are converted to ARGB_8888 and passed as raw pixel bytes together
 * with a type slot: 0 point, 1 direction, 2 direction shadow, 3 arc. The two visibility setters
 * also notify registered Listener objects through EventSource, and they do so even when the native
 * call was skipped. The two visibility getters report false when no native view exists.
 */
package com.evrovan.map.mobile.engine.core;

import android.graphics.Bitmap;

import com.evrovan.map.mobile.engine.utils.BitmapUtils;

import java.nio.ByteBuffer;

/**
 * Gps 类型视图实现
 */
public class GpsView extends EventSource<GpsView.Listener> {
	static{
		// Loads the C++ runtime library first, then the engine library that backs the native
		// methods declared below; a failure is printed and otherwise ignored.
		try {
			System.loadLibrary("gnustl_shared");
		    System.loadLibrary("map");
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	/**
	 * Owning map whose mapViewId is the native handle every call passes; each public method skips
	 * the native side while it is 0.
	 */
	private MapView mapView;
	GpsView(MapView mapView) {
		this.mapView = mapView;
	}
	
	/**
	 * 设置点视图
	 * @param bitmap
	 */
	public void setPointView(Bitmap bitmap) {
		// 0: 点视图
		setBmp(0, bitmap);
	}
	
	/**
	 * 设置点视图可见性
	 * @param visable
	 */
	public void setPointViewVisable(final boolean visable) {
		// Listeners below are notified with the requested value whether or not this native update
		// ran.
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetPointViewVisable(mapView.mapViewId, visable);
		trigerEvent(new Triger<Listener>() {
			@Override
			public void triger(Listener listener) {
				listener.onPointViewVisableChanged(visable);
			}
		});
	}
	
	/**
	 * 点视图是否可见
	 * @return
	 */
	public boolean isPointViewVisable() {
		// Without a native view this reports false, regardless of any value set earlier.
		if(mapView != null && 0 != mapView.mapViewId)
			return nativeGetPointViewVisable(mapView.mapViewId);
		return false;
	}
	
	/**
	 * 设置方向视图
	 * @param bitmap
	 */
	public void setDirectionView(Bitmap bitmap) {
		// 1: 方向视图
		setBmp(1, bitmap);
	}
	
	/**
	 * 设置方向视图背影
	 * @param bitmap
	 */
	public void setDirectionViewShadow(Bitmap bitmap) {
		// 2: 方向视图背影
		setBmp(2, bitmap);
	}
	
	/**
	 * 设置箭头弧形图
	 * @param bitmap
	 */
	public void setArcBmp(Bitmap bitmap) {
		// 3: 箭头弧形图
		setBmp(3, bitmap);
	}
	
	/**
	 * Shared by the four image setters, with type selecting the slot. A null bitmap sends null
	 * data with width and height 0. Otherwise the bitmap is converted to ARGB_8888 at 4 bytes per
	 * pixel, so a 32x32 image fills a 4096-byte buffer.
	 */
	void setBmp(int type, Bitmap bitmap) {
		int width = 0;
		int height = 0;
		ByteBuffer buf = null;
		if(bitmap != null) {
			bitmap = BitmapUtils.convertToARGB8888(bitmap);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// allocate gives a heap buffer, so array() below returns its backing bytes;
			// copyPixelsToBuffer needs the buffer to be at least this large.
			buf = ByteBuffer.allocate(width * height * 4);
			bitmap.copyPixelsToBuffer(buf);
		}
		// The conversion and copy above run even without a native view; in that case the bytes are
		// simply dropped.
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetBmp(mapView.mapViewId, type, buf != null ? buf.array() : null, width, height);
	}
	
	/**
	 * 设置方向视图可见性
	 * @param visable
	 */
	public void setDirectionViewVisable(final boolean visable) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetDirectionViewVisable(mapView.mapViewId, visable);
		trigerEvent(new Triger<Listener>() {
			@Override
			public void triger(Listener listener) {
				listener.onDirectionViewVisableChanged(visable);
			}
		});
	}
	
	/**
	 * 方向视图是否可见
	 * @return
	 */
	public boolean isDirectionViewVisable() {
		if(mapView != null && 0 != mapView.mapViewId)
			return nativeGetDirectionViewVisable(mapView.mapViewId);
		return false;
	}
	
	/**
	 * 设置箭头弧形图旋转角度
	 * @param angle
	 */
	public void setArcImgAngle(float angle) {
		// The float angle widens to the double that the native signature takes; the same widening
		// applies to the indicator setters below.
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetArcImgAngle(mapView.mapViewId, angle);
	}

	/**
	 * 设置位置
	 * @param coordinate
	 */
	public void setLocation(Coordinate coordinate) {
		// coordinate is read field by field, so it must be non-null whenever a native view exists.
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetLocation(mapView.mapViewId, coordinate.x, coordinate.y, coordinate.z);
	}
	
	/**
	 * 设置显示方向
	 * @param direction
	 */
	public void setDirection(double direction) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetDirection(mapView.mapViewId, direction);
	}
	
	/**
	 * 设置icon地理半径
	 * @param r
	 */
	public void setCircleRediosGeo(double r) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetCircleRediosGeo(mapView.mapViewId, r);
	}
	
	/**
	 * 设置静态 icon背影颜色
	 * @param color
	 */
	public void setCircleFillColor(int color) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetCircleFillColor(mapView.mapViewId, color);
	}
	
	/**
	 * 设置模式二icon动画外部半径
	 * @param r
	 */
	public void setIndicatorArcRadius(float r) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetIndicatorArcRadius(mapView.mapViewId, r);
	}
	
	/**
	 * 设置模式二icon 动画扫过角度
	 * @param is
	 */
	public void setIndicatorArcSweepAngle(float is) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetIndicatorArcSweepAngle(mapView.mapViewId, is);
	}
	
	/**
	 * 设置模式二icon动画初始角度
	 * @param is
	 */
	public void setIndicatorArcStartAngle(float is) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetIndicatorArcStartAngle(mapView.mapViewId, is);
	}
	
	/**
	 * 设置模式二icon扇形边界宽度
	 * @param s
	 */
	public void setIndicatorArcEdgeWidth(int s) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetIndicatorArcEdgeWidth(mapView.mapViewId, s);
	}
	
	/**
	 * 设置模式二icon扇形动画边界颜色
	 * @param c
	 */
	public void setIndicatorArcEdgeColor(int c) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeSetIndicatorArcEdgeColor(mapView.mapViewId, c);
	}
	
	/**
	 * 移动到目标点
	 * @param coordinate
	 * @param animation
	 * @param duration
	 */
	public void moveTo(Coordinate coordinate, boolean animation, long duration) {
		// Unlike setLocation, this passes the animation flag and the duration along with the
		// target coordinate.
		if(mapView != null && 0 != mapView.mapViewId)
			nativeMoveTo(mapView.mapViewId, coordinate.x, coordinate.y, coordinate.z, animation, duration);
	}
	
	/**
	 * 旋转到目标角度
	 * @param angle
	 * @param st
	 * @param animation
	 * @param duration
	 */
	public void rotateTo(double angle, boolean st, boolean animation, long duration) {
		if(mapView != null && 0 != mapView.mapViewId)
			nativeRotateTo(mapView.mapViewId, angle, st, animation, duration);
	}
	
	/**
	 * Native bindings; each one takes the view handle as its first argument.
	 */
	static native void nativeSetBmp(long view, int type, byte[] data, int width, int height);
	static native void nativeSetPointViewVisable(long view, boolean visable);
	static native boolean nativeGetPointViewVisable(long view);
	static native void nativeSetDirectionViewVisable(long view, boolean visable);
	static native boolean nativeGetDirectionViewVisable(long view);
	static native void nativeSetArcImgAngle(long view, double angle);	
	static native void nativeSetLocation(long view, double x, double y, double z);
	static native void nativeSetDirection(long view, double direction);
	static native void nativeSetCircleRediosGeo(long view, double r);
	static native void nativeSetCircleFillColor(long view, int c);
	static native void nativeSetIndicatorArcRadius(long view, double angle);
	static native void nativeSetIndicatorArcSweepAngle(long view, double angle);
	static native void nativeSetIndicatorArcStartAngle(long view, double angle);
	static native void nativeSetIndicatorArcEdgeWidth(long view, int s);
	static native void nativeSetIndicatorArcEdgeColor(long view, int c);
	static native void nativeMoveTo(long view, double x, double y, double z, boolean animation, long duration);
	static native void nativeRotateTo(long view, double angle,  boolean st, boolean animation, long duration);

	/**
	 * Gps View 事件接口
	 */
	public static class Listener {
		
		/**
		 * 点图层可见性变化
		 * @param visable
		 */
		public void onPointViewVisableChanged(boolean visable) {
			
		}
		
		/**
		 * 方向图层可见性变化
		 * @param visable
		 */
		public void onDirectionViewVisableChanged(boolean visable) {
			
		}
	}
}
