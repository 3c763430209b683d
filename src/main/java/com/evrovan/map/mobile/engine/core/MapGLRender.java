/*
 * Renders the map on a GLSurfaceView that redraws only on request. Each frame asks the native
 * engine to draw, and it requests another frame while the engine returns true. Screenshots go
 * through captureInternal, which queues a callback under captureLock and waits. The next
 * onDrawFrame reads the native frame, hands one Bitmap to every queued callback and signals the
 * waiters. Frames are then paced to the configured FPS, and the first frame clears the surface
 * background on the UI thread.
 */
package com.evrovan.map.mobile.engine.core;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图绘制回调
 */
class MapGLRender implements GLSurfaceView.Renderer {

	static{
		try {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("map");
		} catch (Exception e) {
			e.printStackTrace();
		}	 
	};
	private boolean _firstFrame = true;
	private long _lastDrawTime = 0;
	private int _fps = 60;
	private Object _glContext = null;
	private boolean drawMapInGLDrawFrame = true;
	private MapGLRenderListener mMapGLRenderListener;
	private ReentrantLock captureLock = new ReentrantLock();
	private Condition captureReadyCondition = captureLock.newCondition();
	private ArrayList<CaptureCallback> captureRequests = new ArrayList<CaptureCallback>();

	MapView mapView;

	public MapGLRender(MapView mapView) {
		this.mapView = mapView;
		// Requests 8 bits each for RGBA, a 16-bit depth buffer and an 8-bit stencil buffer.
		// RENDERMODE_WHEN_DIRTY means frames run only after a render request.
		this.mapView.getGLSurfaceView().setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		this.mapView.getGLSurfaceView().setRenderer(this);
		this.mapView.getGLSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		try {
			// Looked up reflectively on the view's runtime class; if the lookup fails, the error
			// is printed and construction continues.
			Method method = this.mapView.getGLSurfaceView().getClass().getDeclaredMethod("setPreserveEGLContextOnPause", boolean.class);
			method.invoke(this.mapView.getGLSurfaceView(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Bitmap captureInternal() throws InterruptedException {
		// The holder lets the anonymous callback store a result that this method reads after the
		// wait.
		class BitmapHolder {
			Bitmap bitmap;
		}
		final BitmapHolder holder = new BitmapHolder();
		captureLock.lock();
		try {
			captureRequests.add(new CaptureCallback() {
				@Override
				public void onCaptured(Bitmap bitmap) {
					holder.bitmap = bitmap;
				}
			});
			mapView.requestRenderInternal();
			// await releases captureLock so the GL thread can serve the request. If 400 ms pass
			// without a signal, the holder stays empty and null is returned.
			captureReadyCondition.await(400L, TimeUnit.MILLISECONDS);
		} finally {
			captureLock.unlock();
		}
		return holder.bitmap;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// When nativeDraw returns true, another frame is requested, which keeps the on-demand loop
		// running while the engine has more to draw.
		if(drawMapInGLDrawFrame && MapView.nativeDraw(mapView.mapViewId)) {
			mapView.requestRenderInternal();
		}
		
		if(mMapGLRenderListener != null)
			mMapGLRenderListener.onDrawFrame(gl);
		
		captureLock.lock();
		if (!captureRequests.isEmpty()) {
			// One capture serves every queued request. If it returns null, the requests stay
			// queued for a later frame.
			BitmapData bmpData = MapView.nativeCapture(mapView.mapViewId);
			if (bmpData != null) {
				Bitmap bitmap = null;
				ByteBuffer byteBuffer = ByteBuffer.wrap(bmpData.getData());
				// The bitmap is RGB_565, so the native data must hold at least width*height*2
				// bytes.
				bitmap = Bitmap.createBitmap(bmpData.getWidth(), bmpData.getHeight(), Bitmap.Config.RGB_565);
				bitmap.copyPixelsFromBuffer(byteBuffer);
				for (CaptureCallback callback : captureRequests) {
					callback.onCaptured(bitmap);
				}
				captureRequests.clear();
				captureReadyCondition.signalAll();
			}
		}
		captureLock.unlock();
		
		mapView.drawListeners.trigerEvent(new EventSource.Triger<MapView.DrawListener>() {
			@Override
			public void triger(MapView.DrawListener listener) {
				listener.onPostDraw();
			}
		});
		if(_firstFrame) {
			_firstFrameInit();
			_firstFrame = false;
		}
		_fpsControl();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The engine gets the new surface size before the external listener sees it.
		MapView.nativeSetSize(mapView.mapViewId, width, height);
		if(mMapGLRenderListener != null)
			mMapGLRenderListener.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		try {
			// EGL14 is looked up by name; if that fails, _glContext keeps its previous value,
			// which starts as null.
			Class<?> cls = Class.forName("android.opengl.EGL14");
			Method method = cls.getMethod("eglGetCurrentContext");
			_glContext = method.invoke(cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(mMapGLRenderListener != null)
			mMapGLRenderListener.onSurfaceCreated(gl, config);
	}
	
	public Object getGLContext() {
		return _glContext;
	}
	
	public void setFPS(int fps) {
		// Clamps the rate to 12..60, so 5 becomes 12 and 90 becomes 60.
		if(fps < 12)
			fps = 12;
		else if(fps > 60)
			fps = 60;
		_fps = fps;
	}
	
	public int getFPS() {
		return _fps;
	}
	
	private void _firstFrameInit() {
		// View properties must be changed on the UI thread, so the background reset is posted
		// there from the GL thread.
		MapView.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				mapView.getGLSurfaceView().setBackgroundDrawable(null);
			}
		});
		_lastDrawTime = System.currentTimeMillis();
	}
	
	private void _fpsControl() {
		// Above 50 FPS no pacing is applied. Otherwise each frame gets 1000/_fps ms: at 30 FPS
		// that is 33 ms, so a frame finished 10 ms after the last one sleeps 23 ms.
		if(_fps > 50) {
			_lastDrawTime = System.currentTimeMillis();
		} else {
			long last = 1000 / _fps;
			long time = System.currentTimeMillis();
			long diffTime = time - _lastDrawTime;
			if(diffTime > 0 && diffTime < last) {
				try {
					Thread.sleep(last - diffTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			_lastDrawTime = System.currentTimeMillis();
		}
	}
	
	public void setGLRenderListener(MapGLRenderListener l) {
		mMapGLRenderListener = l;
	}
	
	public void setDrawMapInGLDrawFrame(boolean drawMapInGLDrawFrame) {
		this.drawMapInGLDrawFrame = drawMapInGLDrawFrame;
	}
	
	public boolean getDrawMapInGLDrawFrame() {
		return this.drawMapInGLDrawFrame;
	}

	interface CaptureCallback {
		void onCaptured(Bitmap bitmap);
	}
}
