/*
 * Drives camera animations of the native map (zoom, move, Z rotation and X rotation) and reports
 * when they finish. Each request stores an optional AnimationListener in a field for its kind,
 * then starts a native animation on the owning MapView's handle. The matching onNative...Finish
 * method later notifies that listener once and clears it. The convenience overloads send
 * DEFALUT_SPEED and turn animation=false into a duration of 0. Begin, change and end hooks are
 * forwarded to the MapView, and the is... and occupy methods query or update native state by
 * handle.
 */
package com.evrovan.map.mobile.engine.core;

/**
 * 地图控制器，主要实现视图过滤动画功能，如zoomIn， zoomOut 等
 */
public class MapController {
	static{
		// Loads the C++ runtime library and then the engine library; a failure is printed and
		// otherwise ignored.
		try {
			System.loadLibrary("gnustl_shared");
		    System.loadLibrary("map");
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	private MapView mapView;
	/**
	 * There is one pending listener per animation kind, so a zoom and a move can report completion
	 * independently. A new request of the same kind replaces the earlier listener.
	 */
	private AnimationListener zoomToListener = null;
	
	private AnimationListener moveToListener = null;
	private AnimationListener rotateZToListener = null;
	private AnimationListener rotateXToListener = null;
	/**
	 * nativeCreate receives this instance before any animation call can be made on it.
	 */
	MapController(MapView mapView) {
		this.mapView = mapView;
		nativeCreate(this);
	}
	
	/**
	 * Releases native state when the collector finalizes this object, so the timing is up to the
	 * collector.
	 */
	@Override
	protected void finalize(){
		nativeFree();
	}
	/**
	 * 缩小，以屏幕中心为中心
	 * @param animation
	 * @param duration
	 * @return
	 */
	public boolean zoomOut(boolean animation, long duration) {
		// Passing animation=false becomes a duration of 0, and no listener is registered.
		return zoomOut(AnimationType.DEFALUT_SPEED, animation?duration:0, null);
	}
	
	/**
	 * 缩小，以屏幕中心为中心
	 * @param type
	 * @param duration
	 * @param animationListener
	 * @return
	 */
	public boolean zoomOut(int type, long duration, AnimationListener animationListener) {
		// The listener is stored before the view check, so even a call that returns false replaces
		// the pending zoom listener.
		zoomToListener = animationListener;
		if(mapView != null && 0 != mapView.mapViewId ) {
			// Targets one layer below the current one and rounds to a whole layer: at 12.4 the
			// target is 11.4, which rounds to 11; at 12.6 it is 11.6, which rounds to 12.
			double z = mapView.getCamera().getCurrentLayer() - 1.0;
			return nativeZoomToAnimation(mapView.mapViewId, Math.round(z), type, duration);
		}
		return false;
	}
	
	/**
	 * Notifies and clears the zoom listener so it fires at most once per request. The canceled
	 * flag is not passed on, so a canceled zoom reports the same as one that finished.
	 */
	public void onNativeZoomToFinish(boolean canceled) {
		if(zoomToListener != null) {
			zoomToListener.notifyAnimationFinished();
			zoomToListener = null;
		}
	}
	
	/**
	 * 放大，以屏幕中心为中心
	 * @param animation
	 * @param duration
	 * @return
	 */
	public boolean zoomIn(boolean animation, long duration) {
		return zoomIn(AnimationType.DEFALUT_SPEED, animation?duration:0, null);
	}
	
	/**
	 * 放大，以屏幕中心为中心
	 * @param type
	 * @param duration
	 * @param animationListener
	 * @return
	 */
	public boolean zoomIn(int type, long duration, AnimationListener animationListener) {
		zoomToListener = animationListener;
		if(mapView != null && 0 != mapView.mapViewId ) {
			// Uses the same rounding as zoomOut but one layer up: 7.5 becomes 8.5, which rounds to
			// 9.
			double z = mapView.getCamera().getCurrentLayer() + 1.0;
			return nativeZoomToAnimation(mapView.mapViewId, Math.round(z), type, duration);
		}
		return false;
	}
	
	/**
	 * 缩放至目标层级
	 * @param animation
	 * @param duration
	 * @return
	 */
	public boolean zoomTo(double z, boolean animation, long duration) {
		return zoomTo(z, AnimationType.DEFALUT_SPEED, animation?duration:0, null);
	}
	
	/**
	 * 缩放至目标层级
	 * @param z
	 * @param duration
	 * @param animationListener
	 * @return
	 */
	public boolean zoomTo(double z, int type, long duration, AnimationListener animationListener) {
		zoomToListener = animationListener;
		if(mapView != null && 0 != mapView.mapViewId ) {
			// Unlike zoomIn and zoomOut, zoomTo passes the target layer through without rounding.
			return nativeZoomToAnimation(mapView.mapViewId, z, type, duration);
		}
		return false;
	}
	
	/**
	 * 移动到目标坐标
	 * @param coordinate
	 * @param pixel
	 * @param animation
	 * @param duration
	 * @return
	 */
	public boolean moveTo(Coordinate coordinate, Pixel pixel, boolean animation, long duration) {
		return moveTo(coordinate, pixel, AnimationType.DEFALUT_SPEED, animation?duration:0, null);
	}
	
	/**
	 * 移动到目标坐标
	 * @param coordinate
	 * @param pixel
	 * @param type
	 * @param duration
	 * @param animationListener
	 * @return
	 */
	public boolean moveTo(Coordinate coordinate, Pixel pixel, int type, long duration ,AnimationListener animationListener) {
		moveToListener = animationListener;
		if(mapView != null && 0 != mapView.mapViewId ) {
			// pixel is passed as the native anchor x and y; both coordinate and pixel must be
			// non-null when a native view exists.
			return nativeMoveToAnimation(mapView.mapViewId, coordinate.getX(), coordinate.getY(), coordinate.getZ(), pixel.getX(), pixel.getY(), type, duration);
		}
		return false;
	}
	
	/**
	 * Follows the same one-shot rule as the zoom hook: notify the listener, then clear it.
	 */
	public void onNativeMoveToFinish(boolean canceled) {
		if(moveToListener != null) {
			moveToListener.notifyAnimationFinished();
			moveToListener = null;
		}
	}
	
	/**
	 * Empty hook, so no listener is told when a slide ends.
	 */
	public void onNativeSlideFinish() {
		
	}
	
	/**
	 * 旋转至目标角度
	 * @param angle
	 * @param animation
	 * @param ang_is_gpsDirection
	 * @param duration
	 * @return
	 */
	public boolean rotateZTo(double angle, boolean animation, boolean ang_is_gpsDirection, long duration) {
		// The view is checked here and again in the overload this calls; both return false without
		// a native view.
		if(mapView != null && 0 != mapView.mapViewId )
			return rotateZTo(angle, ang_is_gpsDirection, AnimationType.DEFALUT_SPEED, animation?duration:0, null);
		return false;
	}
	
	/**
	 * 旋转至目标角度
	 * @param angle
	 * @param ang_is_gpsDirection
	 * @param type
	 * @param duration
	 * @param animationListener
	 * @return
	 */
	public boolean rotateZTo(double angle, boolean ang_is_gpsDirection, int type, long duration, AnimationListener animationListener) {
		rotateZToListener = animationListener;
		if(mapView != null && 0 != mapView.mapViewId ) {
			return nativeRotateZToAnimation(mapView.mapViewId, angle, ang_is_gpsDirection, type, duration);
		}
		return false;		
	}
	
	/**
	 * Notifies the stored Z-rotation listener once and clears it; canceled is not passed on.
	 */
	public void onNativeRotateZToFinish(boolean canceled) {
		if(rotateZToListener != null) {
			rotateZToListener.notifyAnimationFinished();
			rotateZToListener = null;
		}
	}	
	
	/**
	 * 旋转至目标角度
	 * @param angle
	 * @param animation
	 * @param duration
	 * @return
	 */
	public boolean rotateXTo(double angle, boolean animation, long duration) {
		if(mapView != null && 0 != mapView.mapViewId )
			return rotateXTo(angle, AnimationType.DEFALUT_SPEED, animation?duration:0, null);
		return false;
	}
	
	/**
	 * 旋转至目标角度
	 * @param angle
	 * @param type
	 * @param duration
	 * @param animationListener
	 * @return
	 */
	public boolean rotateXTo(double angle, int type, long duration, AnimationListener animationListener) {
		rotateXToListener = animationListener;
		if(mapView != null && 0 != mapView.mapViewId )
			return nativeRotateXToAnimation(mapView.mapViewId, angle, type, duration);
		return false;
	}
	
	/**
	 * Notifies the stored X-rotation listener once and clears it; canceled is not passed on.
	 */
	public void onNativeRotateXToFinish(boolean canceled) {
		if(rotateXToListener != null) {
			rotateXToListener.notifyAnimationFinished();
			rotateXToListener = null;
		}
	}
	
	/**
	 * This and the next two hooks relay animation progress to the MapView and do nothing when the
	 * controller has no view.
	 */
	public void onNativeAnimationBegin() {
		if(mapView != null) {
			mapView.onNativeAnimationBegin();
		}
	}
	
	public void onNativeCameraPostionChanging() {
		if(mapView != null) {
			mapView.onNativeCameraPostionChanging();
		}
	}
	
	public void onNativeAnimationEnd() {
		if(mapView != null) {
			mapView.onNativeAnimationEnd();
		}
	}
	
	/**
	 * 动画是否处理中
	 * @return
	 */
	public boolean isAnimating() {
		// The state queries below pass mapView.mapViewId straight to the native side, so mapView
		// must be non-null; a handle of 0 is passed as is.
		return nativeIsAnimating(mapView.mapViewId);
	}
	
	/**
	 * 是否移动中
	 * @return
	 */
	public boolean isMoving() {
		return nativeIsMoving(mapView.mapViewId);
	}
	
	/**
	 * 是否层级变化中
	 * @return
	 */
	public boolean isZooming() {
		return nativeIsZooming(mapView.mapViewId);
	}
	
	/**
	 * 是否飞行中
	 * @return
	 */
	public boolean isFlying() {
		return nativeIsFlying(mapView.mapViewId);
	}
	
	/**
	 * X轴是否旋转中
	 * @return
	 */
	public boolean isRotatingX() {
		return nativeIsRotatingX(mapView.mapViewId);
	}
	
	/**
	 * Z轴是否旋转中
	 * @return
	 */
	public boolean isRotatingZ() {
		return nativeIsRotatingZ(mapView.mapViewId);
	}
	
	public boolean isOccupy() {
		return nativeIsOccupy(mapView.mapViewId);
	}
	
	public void occupyBefore() {
		nativeOccupyBefore(mapView.mapViewId);
	}
	
	public void occupyAfter() {
		nativeOccupyAfter(mapView.mapViewId);
	}
	
	/**
	 * The animation starters return the native result unchanged to the public callers above.
	 */
	static native void nativeCreate(MapController holder);
	static native void nativeFree();
	static native boolean nativeZoomToAnimation(long view, double z, int type, long duration);
	static native boolean nativeMoveToAnimation(long view, double x, double y, double z, double anchorx, double anchory, int type, long duration);
	static native boolean nativeRotateZToAnimation(long view, double angle, boolean ang_is_gpsDirection, int type, long duration);
	static native boolean nativeRotateXToAnimation(long view, double angle, int type, long duration);
	static native boolean nativeFlyTo(long view, double x, double y, double z, double height, double angle, boolean animation, long duration);
	static native boolean nativeIsAnimating(long view);
	static native boolean nativeIsMoving(long view);
	static native boolean nativeIsZooming(long view);
	static native boolean nativeIsFlying(long view);
	static native boolean nativeIsRotatingX(long view);
	static native boolean nativeIsRotatingZ(long view);
	static native boolean nativeIsOccupy(long view);
	static native void nativeOccupyBefore(long view);
	static native void nativeOccupyAfter(long view);

	/**
	 * 动画监听器
	 */
	public interface AnimationListener {
		
		/**
		 * 动画通知结束函数
		 */
		void notifyAnimationFinished();
	}

	/**
	 * 动画类型值
	 */
	public interface AnimationType {
		/**
		 * Selectors passed as the type argument of the animation calls; DEFALUT_SPEED is the value
		 * the convenience overloads send.
		 */
		int CONSTANT_SPEED = 0;
		int FAST_THEN_SLOW = 1;
		int MORE_AND_MORE_FASTER = 2;
		int MORE_AND_MORE_SLOWER_POWER = 3;
		int MORE_AND_MORE_SLOWER_SIN = 4;
		int DEFALUT_SPEED = 999;
	}
}
