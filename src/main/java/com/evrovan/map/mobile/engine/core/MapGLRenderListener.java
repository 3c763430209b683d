package com.evrovan.map.mobile.engine.core;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图 GL 绘制回调，在 GL 线程上调用
 */
public interface MapGLRenderListener {
	void onSurfaceCreated(GL10 gl, EGLConfig config);

	void onSurfaceChanged(GL10 gl, int width, int height);

	void onDrawFrame(GL10 gl);
}
