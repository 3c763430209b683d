/*
 * Wraps a native map engine in an Android RelativeLayout. Construction builds the Java helper
 * objects (camera, gesture handler, UI settings, GPS view) and creates the native view, whose
 * handle is kept in mapViewId. It then stacks a GLSurfaceView, compass and scale bar, and starts
 * two native worker threads. Most public setters and getters forward to a static native method
 * only while mapViewId is nonzero, so they do nothing or return a fallback before creation and
 * after destory. The native side calls back through the onNative methods, which notify listener
 * sets, some on the calling thread and some on the main looper.
 */
package com.evrovan.map.mobile.engine.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evrovan.map.mobile.engine.framework.Log;
import com.evrovan.map.mobile.engine.utils.BitmapUtils;
import com.evrovan.map.mobile.engine.utils.MotionUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 地图View，封装了地图交互与地图引擎的三维显示。内部包含MapGLRender，负责地图的图形绘制。
 */
public class MapView extends RelativeLayout {

	
    static {
        // Runs once when the class is initialised, so both libraries are loaded before any native
        // method below can be called; gnustl_shared is always loaded ahead of map.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("map");
    }

    private static final String LOG_TAG = "MapView";

	/**
	 * One handler on the main looper, shared by every instance and posted to by runOnUIThread; it
	 * runs msg.obj when that is a Runnable and ignores any other message.
	 */
	private static Handler uiThreadHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			Object o = msg.obj;
			if (o != null && o instanceof Runnable)
				((Runnable) o).run();
		}

	};

    // 预加载模式
    public static final int PRELOAD_MODE_DEFAULT = 1;

    public static final int PRELOAD_MODE_HINT_TARGET_STRONG = 2;

    public static final int PRELOAD_MODE_HINT_TARGET_WEAK = 3;

    public static final int PRELOAD_MODE_NONE = 0;

	public static final int LOGO_PAD = 0;
	public static final int LOGO_PHONE = 1;
	int logoType = LOGO_PHONE;
	Camera camera;
	MapGesture mapGesture;
	GpsView gpsView;
	private GLSurfaceView glSurfaceView;
	OverlayLayer overlayLayer;
	ScaleBar mScaleBar;
	CompassView mCompass;
	MapController mapController;
	/**
	 * Listeners told when a camera animation starts, while the camera position changes, and when
	 * the animation ends; see the onNative callbacks below.
	 */
	EventSource<MapViewStatusChangeListener> animationListeners = new EventSource<MapViewStatusChangeListener>();
	private ECityInfo eCityInfo;
	private MapGLRender render;
	/**
	 * Set on the first onLayout so that onMapInitOver is delivered only once per instance.
	 */
	private boolean inited = false;

	
	 // 引擎中的地图视图id
    public long mapViewId = 0;
    // 引擎本地线程是否已启用
    boolean nativeThreadStarted = false;
    // MapView提供的绘制接口
	EventSource<MapView.DrawListener> drawListeners = new EventSource<MapView.DrawListener>();
	
	
	/**
	 * Adapter with an empty default; subclass it, override onPostDraw, and register it through
	 * addDrawListener.
	 */
	public static class DrawListener {
		public void onPostDraw() {
		}
	}

	/**
	 * Adapter whose callbacks all default to no-ops, so a subclass overrides only what it needs.
	 * Its static block loads the native libraries again. Only Exception subclasses are caught and
	 * printed there; loadLibrary failures raised as errors still propagate.
	 */
	public static class MapViewListener {
		static {
			try {
				System.loadLibrary("gnustl_shared");
				System.loadLibrary("map");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onPOIClick(Coordinate coor,String name,String poiId,long poiCateType) {

		}
		public void onLayerVisableStateChange(int state){
			
		}
		public void onTilesInScreenRenderd(long allTileNumber){
			
		}
		public void onLaunchFinished(){
			
		}
		
        /**
         * Package-private, so a subclass outside this package cannot override it and will not see
         * traffic refresh events.
         */
        void onTrafficDidRefreshed() {
        }
        
        public void onMapInitOver(){
        	
        }
		
	}
	
	EventSource<MapViewListener> mapViewListeners = new EventSource<MapViewListener>();
	
	public void addDrawListener(MapView.DrawListener dl) {
		drawListeners.addListener(dl);
	}

	public void removeDrawListener(MapView.DrawListener dl) {
		drawListeners.removeListener(dl);
	}
	
	public void addMapViewListener(MapView.MapViewListener dl) {
		mapViewListeners.addListener(dl);
	}

	public void removeMapViewListener(MapView.MapViewListener dl) {
		mapViewListeners.removeListener(dl);
	}
	
	/**
	 * Delegates to the renderer's capture; the caller may be blocked and can be interrupted, hence
	 * the checked InterruptedException.
	 */
	public Bitmap capture() throws InterruptedException{
		return render.captureInternal();
	}
	
	public static class kResourceId{
		public static final int BGBitmap = 0;
		public static final int LightBitmap = 1;
		
		final MapView mapView;
		public kResourceId(MapView mapView) {
			this.mapView = mapView;
		}
	}

	/**
	 * On the main thread r runs inline and its exceptions propagate directly. From any other
	 * thread r is queued to the main looper and the caller blocks until it finishes, then rethrows
	 * whatever r threw.
	 */
	public static void runOnUIThreadAndWait(final Runnable r) throws Throwable {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			r.run();
			return;
		}
		// Local holder lets the anonymous Runnable hand a Throwable back through a final
		// reference.
		class ExceptionHolder {
			Throwable e;
		}
		final ExceptionHolder e = new ExceptionHolder();
		final CountDownLatch latch = new CountDownLatch(1);
		runOnUIThread(new Runnable() {

			public void run() {
				try {
					r.run();
				} catch (Throwable ex) {
					e.e = ex;
				} finally {
					// Counting down in finally releases the waiting caller even when r throws, so
					// await cannot hang on a failing task.
					latch.countDown();
				}
			}
		});
		// Blocks until the queued task has run; the handler only executes it once the main looper
		// reaches the message.
		latch.await();
		if (e.e != null)
			throw e.e;
	}

	/**
	 * Unlike runOnUIThreadAndWait this never waits: off the main thread it only enqueues msg and
	 * returns at once.
	 */
	public static void runOnUIThread(Runnable msg) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			msg.run();
		} else {
			Message m = uiThreadHandler.obtainMessage();
			m.obj = msg;
			uiThreadHandler.sendMessage(m);
		}
	}

	public static void setDefaultGeometryLayer(GeometryUrl geo) {
		// Static call with no mapViewId check, so it configures the engine as a whole rather than
		// one view.
		nativeSetDefaultGeometryLayer(geo.getGeometryUrl(), geo.getStyleUrl(),
				geo.getLayerType());
	}

	/**
	 * Expands the bit mask and sets the same URLs on each mapped engine layer, e.g. nativeType 0x3
	 * yields engine layers 1 and 2, so nativeSetGeoDataUrl is called twice.
	 */
	public static void setDataUrl(int nativeType, GeometryUrl geo) {
		List<Integer> layerTypeList = new ArrayList<Integer>();
		// The removal list is a throwaway; only the layers whose bits are set matter here.
		toNativeLayerTypes(nativeType, layerTypeList, new ArrayList<Integer>());
		for (int layer : layerTypeList)
			nativeSetGeoDataUrl(layer, geo.getGeometryUrl(), geo.getStyleUrl(),
					geo.getLayerType());
	}

	/**
	 * Returns false without trying when no native view exists; otherwise returns the native
	 * result.
	 */
	public boolean setGeoStyleDataSource(String path) {
		if (mapViewId != 0) {
			return nativeSetGeoStylePath(mapViewId, path);
		}
		return false;
	}

	public static Coordinate fromLongitudeLatitude(double log, double lat) {
		return nativeFromLongitudeLatitude(log, lat);
	}

	public void setLogoType(int type) {
		logoType = type;
	}

	/**
	 * Does nothing once mapViewId is nonzero, so a second call cannot create a second native view.
	 */
	private void createNativeMapView(String path) {
		if (mapViewId != 0)
			return;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) getContext();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Camera and mapGesture are handed to the native side, so createMapView must build them
		// before this call.
		mapViewId = nativeCreate(this, mapGesture, camera, path);
		float multiplyFactor = calMultiplyFactor(activity.getResources()
				.getDisplayMetrics());
		// Resolution and size are taken from the whole default display, not from this view's
		// laid-out bounds.
		setResolutionSize(display.getWidth(), display.getHeight(),
				multiplyFactor);
		setSize(display.getWidth(), display.getHeight());

		// 设值dpi
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(metric);
			// Uses the largest of xdpi, ydpi and densityDpi, rounded up; e.g. xdpi 403.4, ydpi
			// 403.0, densityDpi 420 gives 420.
			int DPI = (int) Math.ceil(Math.max(Math.max(metric.xdpi, metric.ydpi),
					metric.densityDpi));
			setDpi(DPI);

			Log.d("create-mapview", "DPI=" + DPI);
			Log.d("create-mapview", "densityDpi=" + metric.densityDpi);
			Log.d("create-mapview", "density=" + metric.density);
			Log.d("create-mapview", "scaledDensity=" + metric.scaledDensity);
			Log.d("create-mapview", "xdpi=" + metric.xdpi);
			Log.d("create-mapview", "ydpi=" + metric.ydpi);
		} else {
			System.out.println("get DPI error");
		}
	}

	/**
	 * Derives a scale factor from the pixel width of a nominal finger, enlarged on large screens.
	 * Null metrics and results under 0.7 both yield 1.
	 */
	private float calMultiplyFactor(DisplayMetrics metrics) {
		if(metrics != null){
			float xdpi = metrics.xdpi;
			float ydpi = metrics.ydpi;
			float density = metrics.density;
			float screenWidthPixels = metrics.widthPixels;
			float screenHeightPixels = metrics.heightPixels;
			// Replaces xdpi with density*160 when they differ by more than 30%; e.g. density 2 and
			// xdpi 500 gives |320-500|/320 = 0.56, so xdpi becomes 320.
			if(Math.abs(density * 160 -xdpi) / (density * 160) > 0.3){
				xdpi = density * 160;
			}
			
			// 25.4毫米=1英寸，按每毫米象素数乘以系数0.086
			float normalFingerWidthPixels = 0.086f * xdpi / 25.4f;
			
			// 屏幕对角线英寸数，大于5.2英寸时按比例放大
			double screenInches = Math.sqrt(Math.pow(screenHeightPixels, 2) + Math.pow(screenWidthPixels, 2)) / xdpi;
			// Worked case: xdpi 320 gives 0.086*320/25.4 ≈ 1.083; a 1080x1920 screen has a
			// diagonal of ≈2203 px ≈ 6.88 in, above 5.2, so the factor becomes 1.083*6.88/5.2 ≈
			// 1.43.
			if(screenInches > 5.2)
				normalFingerWidthPixels = (float) (normalFingerWidthPixels * (screenInches / 5.2f));
			// Small factors are clamped to exactly 1 rather than shrinking the rendering.
			if(normalFingerWidthPixels < 0.7)
				return 1f;
			return normalFingerWidthPixels;
		}
		return 1f;
	}

	/**
	 * Both constructors end in createMapView, so the native view, child views and worker threads
	 * all exist once construction returns.
	 */
	public MapView(Context context, AttributeSet attrs, String path) {
		super(context, attrs);
		createMapView(path);
	}

	public MapView(Context context, String path) {
		super(context);
		createMapView(path);
	}

	public Object getGLContext() {
		return render == null ? null : render.getGLContext();
	}

	public GLSurfaceView getGLSurfaceView() {
		return this.glSurfaceView;
	}

	public static String getVersion() {
		return nativeGetVersion();
	}

	/**
	 * Clearing mapViewId turns every guarded wrapper into a no-op. Resetting nativeThreadStarted
	 * lets a later init start worker threads again.
	 */
	public void destory(){
		if(this.mapViewId != 0){
			nativeDestory(this.mapViewId);
			this.mapViewId = 0;
			this.nativeThreadStarted = false;
		}
	}
	
	ScaleBar getScaleBar() {
		return this.mScaleBar;
	}

	public void setSkyBoxImage(Bitmap bitmap) {
		if (mapViewId != 0) {
			// Converting to ARGB_8888 guarantees 4 bytes per pixel, which the buffer size relies
			// on; e.g. 256x256 needs 262144 bytes.
			bitmap = BitmapUtils.convertToARGB8888(bitmap);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
			bitmap.copyPixelsToBuffer(buffer);
			nativeSetSkyBoxImage(mapViewId, buffer.array(), width, height);
		}
	}

	/**
	 * 设置地图引擎渲染分辨率
	 * 
	 * @param width
	 * @param height
	 * @param multiplyFactor 缩放因子
	 */
	protected void setResolutionSize(int width, int height,
			double multiplyFactor) {
		if (mapViewId != 0) {
			nativeSetResolutionSize(mapViewId, width, height, multiplyFactor);
		}
	}

	/**
	 * 设置文字字号缩放
	 * 
	 * @param scale
	 *            文字缩放比例
	 */
	public void setLabelFontScale(double scale) {
		if (mapViewId != 0) {
			nativeSetLabelFontScale(mapViewId, scale);
		}
	}

	/**
	 * 设置地图View的尺寸
	 * 
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		if (mapViewId != 0) {
			nativeSetSize(mapViewId, width, height);
		}
	}

	/**
	 * 设置地图的缩放级别
	 */
	public void setZoom(int zoom) {
		if (mapViewId != 0) {
			nativeSetZoom(mapViewId, zoom);
		}
	}

	public double getZoom() {
		// Returns 0 with no native view; the native getter returns an int, so this double never
		// carries a fractional level.
		return mapViewId == 0 ? 0 : nativeGetZoom(mapViewId);
	}

	/**
	 * 设置屏幕中心点
	 * 
	 * @param x
	 * @param y
	 */
	public void setCenter(double x, double y) {
		// Logs the request even when no native view exists and the call has no effect.
		Log.d("EngineMapView", "setCenter:" + x + "," + y);
		if (mapViewId != 0) {
			nativeSetCenter(mapViewId, x, y);
		}
	}

	// 将图层类型位掩码转换为引擎图层类型
	private static void toNativeLayerTypes(int layerType,
			List<Integer> toAddLayer, List<Integer> toRemoveLayer) {
		// Maps each mask bit to an engine layer number: 0x1→1, 0x2→2, 0x4→3, 0x8→8, 0x10→5,
		// 0x20→6, 0x40→10. Clear bits go to toRemoveLayer unless it is null. E.g. 0x5 adds [1, 3]
		// and removes [2, 8, 5, 6, 10]; bits above 0x40 are ignored.
		if ((layerType & 0x1) != 0)
			toAddLayer.add(1);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(1);

		if ((layerType & 0x2) != 0)
			toAddLayer.add(2);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(2);

		if ((layerType & 0x4) != 0)
			toAddLayer.add(3);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(3);

		if ((layerType & 0x8) != 0)
			toAddLayer.add(8);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(8);

		if ((layerType & 0x10) != 0)
			toAddLayer.add(5);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(5);

		if ((layerType & 0x20) != 0)
			toAddLayer.add(6);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(6);

		if ((layerType & 0x40) != 0)
			toAddLayer.add(10);
		else if (toRemoveLayer != null)
			toRemoveLayer.add(10);
	}

	/**
	 * Applies visable to every layer whose bit is set, then tells MapViewListeners the resulting
	 * state and updates the compass.
	 */
	public void setLayerVisable(int layerType, final boolean visable) {
		List<Integer> layerTypeList = new ArrayList<Integer>();

		toNativeLayerTypes(layerType, layerTypeList, new ArrayList<Integer>());
		
		for (int layer : layerTypeList) {
			// With no native view and at least one mapped layer it returns before notifying
			// anyone. A mask with no known bits skips the loop and still notifies the current
			// state.
			if (mapViewId != 0) {
				nativeSetLayerVisable(mapViewId, layer, visable);
			} else
				return;
		}
		
		// The state is read back from the engine after the change, so listeners get the full
		// current mask, not the argument.
		final int layerVisableState = getLayerVisableState();
		mapViewListeners.trigerEvent(new EventSource.Triger<MapViewListener>() {
			@Override
			public void triger(MapViewListener l) {
				l.onLayerVisableStateChange(layerVisableState);
			}
		});
		updateCompass();
	}

	/**
	 * Inverse of toNativeLayerTypes: rebuilds the bit mask from each engine layer's visibility; it
	 * is 0 when no native view exists.
	 */
	public int getLayerVisableState() {
		int result = 0;
		if (mapViewId != 0) {
			if (nativeIsLayerVisable(mapViewId, 6)) {
				result |= 0x20;
			}
			if (nativeIsLayerVisable(mapViewId, 1)) {
				result |= 0x1;
			}
			if (nativeIsLayerVisable(mapViewId, 2)) {
				result |= 0x2;
			}
			if (nativeIsLayerVisable(mapViewId, 3)) {
				result |= 0x4;
			}
			if (nativeIsLayerVisable(mapViewId, 8)) {
				result |= 0x8;
			}
			if (nativeIsLayerVisable(mapViewId, 5)) {
				result |= 0x10;
			}
			if (nativeIsLayerVisable(mapViewId, 10)) {
				result |= 0x40;
			}
		}
		return result;
	}

	/**
	 * True if any layer in the mask is visible. Passing null as the removal list is allowed
	 * because toNativeLayerTypes checks for it.
	 */
	public boolean isLayerVisable(int layerType) {
		List<Integer> layerTypeList = new ArrayList<Integer>();
		toNativeLayerTypes(layerType, layerTypeList, null);
		for (int layer : layerTypeList) {
			if (mapViewId != 0) {
				if (nativeIsLayerVisable(mapViewId, layer))
					return true;
			} else
				return false;
		}
		return false;
	}

	public OverlayLayer getOverlayLayer() {
		return overlayLayer;
	}

	public MapController getController() {
		return mapController;
	}

	public MapGesture getGesture() {
		return this.mapGesture;
	}

	public Camera getCamera() {
		return camera;
	}

	public GpsView getGpsView() {
		return gpsView;
	}

	/**
	 * Sends type 1 when enabled and 0 otherwise; unlike the other setters this call is not guarded
	 * by mapViewId.
	 */
	public void enabledStreetMap(boolean enabled) {
		if (enabled) {
			nativeSetGeoMapType(mapViewId, 1);
		} else {
			nativeSetGeoMapType(mapViewId, 0);
		}
	}

	UISettings mUISettings;

	public UISettings getUISettings() {
		return mUISettings;
	}

	protected void updateScaleBar() {
		if (mScaleBar != null)
			mScaleBar.updateScaleBar();
	}

	/**
	 * Order matters: Camera and MapGesture must exist before createNativeMapView passes them to
	 * native code, and init comes last so the worker threads start only after the view tree is
	 * built.
	 */
	private void createMapView(String path) {
		camera = new Camera(this);
		mapGesture = new MapGesture(this);
		mUISettings = new UISettings(this);
		gpsView = new GpsView(this);
		createNativeMapView(path);
		glSurfaceView = new GLSurfaceView(getContext());
		render = new MapGLRender(this);
		overlayLayer = new OverlayLayer(this);
		mapController = new MapController(this);
		// The background colour shows behind the map surface, e.g. before the first frame is
		// drawn.
		this.glSurfaceView.setBackgroundColor(Color.rgb(242, 239, 233));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(glSurfaceView, params);

		mScaleBar = new ScaleBar(getContext(), this);
		RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The compass uses default layout parameters; the scale bar is added after it, so it is
		// drawn above it where they overlap.
		mCompass = new CompassView(getContext(), null);
		addView(mCompass);

		addView(mScaleBar, sParams);

		// Keeps the overlays in step with the camera: zoom changes redraw the scale bar and
		// rotation changes turn the compass.
		camera.addListener(new Camera.CameraListener() {
			@Override
			public void onLocationZChanged(double value) {
				int zoom = (int) getZoom();
				updateScaleBar();
			}

			@Override
			public void onRotateZChanged(double value) {
				updateCompass();
			}
		});

		init();
	}

	/**
	 * Measures which way north points on screen. It casts the view centre onto the ground, steps
	 * ten pixel-lengths along +Y in map units, and projects that point back to the screen.
	 */
	void updateCompass() {
		Pixel p = new Pixel(getWidth() / 2, getHeight() / 2);
		Coordinate coordinate = camera.rayGround(p);

		double northY = coordinate.getY() + camera.getPixelGeoLength() * 10;
		Coordinate northCoordinate = new Coordinate(coordinate.getX(), northY);
		Pixel north = this.camera.rayScreen(northCoordinate);
		// atan2(dx, -dy) is measured from screen-up, positive to the right; e.g. a north point
		// straight above the centre gives dx 0 and a positive p.y - north.y, so the angle is 0.
		double angle = Math.atan2(north.getX() - p.getX(), p.getY()
				- north.getY());
		mCompass.updateRotate(0, (float) Math.toDegrees(angle));
	}

	public void setScaleBarPadding(int left, int top, int right, int bottom) {
		mScaleBar.setLogoPadding(left, top, right, bottom);
	}

	public void setScaleBarLayoutParam(RelativeLayout.LayoutParams param,
			boolean bottomLeft) {
		mScaleBar.setLogoLayoutParam(param, bottomLeft);
	}

	public void setFPS(int fps) {
		render.setFPS(fps);
	}

	public int getFPS() {
		return render.getFPS();
	}

	public void setECityInfo(ECityInfo info) {
		Log.d("EngineMapView", "setEcityInfo:" + (info != null ? info.formatedString : null));
		this.eCityInfo = info;
		if (eCityInfo != null && mapViewId != 0) {
			nativeSetECityInfo(mapViewId, info.formatedString);
		}
	}

	/**
	 * 主动刷新渲染屏幕。
	 */
	public void requestRenderInternal() {
		requestRenderInternal(false);
	}

	/**
	 * A no-op before the GL view exists. A render is requested only when forced or when the
	 * renderer is allowed to draw the map in onGLDrawFrame; see setDrawMapInGLDrawFrame.
	 */
	public void requestRenderInternal(boolean forceRender) {
        if (this.glSurfaceView == null) {
            return;
        }

        // 仅在强制刷新或允许在onGLDrawFrame中绘制地图时请求渲染
        if (forceRender || this.render.getDrawMapInGLDrawFrame()) {
            this.glSurfaceView.requestRender();
        }
	}

	public void addMapStatusChangeListener(MapViewStatusChangeListener l) {
		animationListeners.addListener(l);
	}

	public void removeMapStatusChangeListener(MapViewStatusChangeListener l) {
		animationListeners.removeListener(l);
	}

	/**
	 * Builds a new snapshot from the camera each time; it is called inside each triger, so each
	 * listener gets its own object.
	 */
	final MapStatus currentMapStatus() {
		MapStatus as = new MapStatus();
		as.zoomLevel = getCamera().getZoom();
		as.rotateAngle = getCamera().getRotateZ();
		as.tiltAngle = getCamera().getRotateX();
		as.center = getCamera().getScreenCenter();
		return as;
	}

	/**
	 * Unlike the launch, traffic and POI callbacks below, these animation events run listeners on
	 * whatever thread the native side calls from.
	 */
	void onNativeAnimationBegin() {
		Log.d("EngineMapView", "onNativeAnimationBegin");
		animationListeners
				.trigerEvent(new EventSource.Triger<MapViewStatusChangeListener>() {

					@Override
					public void triger(MapViewStatusChangeListener l) {
						l.onMapStatusChangeStart(currentMapStatus());
					}
				});
	}

	void onNativeCameraPostionChanging() {
		Log.d("EngineMapView", "onNativeCameraPostionChanging");
		animationListeners
				.trigerEvent(new EventSource.Triger<MapViewStatusChangeListener>() {

					@Override
					public void triger(MapViewStatusChangeListener l) {
						l.onMapStatusChanging(currentMapStatus());
					}
				});
	}

	void onNativeAnimationEnd() {
		Log.d("EngineMapView", "onNativeAnimationEnd");
		animationListeners
				.trigerEvent(new EventSource.Triger<MapViewStatusChangeListener>() {

					@Override
					public void triger(MapViewStatusChangeListener l) {
						l.onMapStatusChangeFinished(currentMapStatus());
					}
				});
	}
	
	public void onNativeRequestRender(){
		requestRenderInternal();
	}
	
	/**
	 * Wrapped in runOnUIThread, so MapViewListeners are always invoked on the main thread.
	 */
	public void onNativeLaunchFinished() {
    	Runnable task = new Runnable() {
			@Override
			public void run() {
				mapViewListeners.trigerEvent(new EventSource.Triger<MapView.MapViewListener>() {

					@Override
					public void triger(MapViewListener l) {
						l.onLaunchFinished();
					}
				});
				
			}
		};
    	runOnUIThread(task);
    }
	
	public void onNativeTrafficDidRefreshed() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mapViewListeners.trigerEvent(new EventSource.Triger<MapViewListener>() {
                    @Override
                    public void triger(MapViewListener l) {
                        l.onTrafficDidRefreshed();
                    }
                });
            }
        };
        runOnUIThread(task);
    }

	public void onNaticePOIClicked(final double x, final double y, final double z, String name,
			String uuid,long dt) {
		// name must not be null because replace is called on it; every '|' is removed before
		// listeners see it.
		final String nameWithoutSep = name.replace("|", "");
		final Coordinate coor = new Coordinate(x, y);
		final String n = nameWithoutSep;
		final long d = dt;
		final String u = uuid;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				mapViewListeners.trigerEvent(new EventSource.Triger<MapView.MapViewListener>() {

					@Override
					public void triger(MapViewListener l) {
						l.onPOIClick(coor, n,u,d);
					}
				});
				
			}
		};
    	runOnUIThread(task);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Masking strips the pointer index bits so that ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match whichever pointer fired them.
		switch (arg0.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			// Pulls the index of the pointer that went down or up out of the action value.
			int index = (arg0.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pid = MotionUtils.getPointerId(arg0, index);
			int count = MotionUtils.getPointerCount(arg0);
			// With several pointers the coordinates of the pointer that changed are sent; with
			// one, getX and getY are used. Either way the count tells MapGesture how many fingers
			// are down.
			if (count > 1) {
				int x = (int) MotionUtils.getPointerX(arg0, index);
				int y = (int) MotionUtils.getPointerY(arg0, index);
				mapGesture.touchDown(count, x, y);
			} else {
				int x = (int) arg0.getX();
				int y = (int) arg0.getY();
				mapGesture.touchDown(count, x, y);
			}
		}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			int index = (arg0.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pid = MotionUtils.getPointerId(arg0, index);
			int count = MotionUtils.getPointerCount(arg0);
			if (count > 1) {
				int x = (int) MotionUtils.getPointerX(arg0, index);
				int y = (int) MotionUtils.getPointerY(arg0, index);
				mapGesture.touchUp(count, x, y);
			} else {
				int x = (int) arg0.getX();
				int y = (int) arg0.getY();
				mapGesture.touchUp(count, x, y);
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			int count = MotionUtils.getPointerCount(arg0);
			// Each pointer is reported as its own touchMove, each carrying the total count, so a
			// two-finger move produces two calls per event.
			if (count > 1)
				for (int i = 0; i < count; i++) {
					int pid = MotionUtils.getPointerId(arg0, i);
					int x = (int) MotionUtils.getPointerX(arg0, i);
					int y = (int) MotionUtils.getPointerY(arg0, i);
					mapGesture.touchMove(count, x, y);
				}
			else {
				int x = (int) arg0.getX();
				int y = (int) arg0.getY();
				mapGesture.touchMove(count, x, y);
			}
		}
		break;
		default:
			break;
		}

		// Always consumes the event so that later events of the same gesture keep arriving here.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout fires onMapInitOver, on the main thread; later relayouts are
		// ignored.
		if (!inited) {
			inited = true;
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					mapViewListeners.trigerEvent(new EventSource.Triger<MapView.MapViewListener>() {

						@Override
						public void triger(MapViewListener listener) {
							listener.onMapInitOver();
						}
					});
				}
			});
		}
	}
	
	static native BitmapData nativeCapture(long mapViewId);
	
	public void setOverlayMaskColor(int color){
		if (mapViewId != 0) {
			nativeSetOverlayMaskColor(mapViewId, color);
		} 
	}

	public long getMapViewId() {
		return mapViewId;
	}
	
	static native void nativeSetOverlayMaskColor(long mapViewId, int color);


    /**
     * Initialises the native view, then starts two worker threads once; nativeThreadStarted blocks
     * a repeat until destory resets it.
     */
    void init() {
        if (mapViewId != 0) {
            nativeInit(mapViewId);
            if (!nativeThreadStarted) {
                nativeThreadStarted = true;
                int threadNum = 2;
                for (int i = 0; i < threadNum; ++i) {
                    new Thread("MapEngineNativeThread" + i) {
                        // Holds -1 only until init(i) sets the real index, which happens before
                        // start.
                        int index = -1;

                        @Override
                        public void run() {
                            // The loop runs while the value returned by nativeThreadRun is
                            // nonzero; if mapViewId is already 0 at start, the thread exits at
                            // once.
                            long ret = mapViewId;
                            while (ret != 0) {
                                ret = nativeThreadRun(mapViewId, index);
                            }
                        }

                        // Sets the index and returns this, so the index can be set in the same
                        // expression that calls start.
                        private Thread init(int index) {
                            this.index = index;
                            return this;
                        }
                    }.init(i).start();
                }
            }
        }
    }

    static native long nativeInit(long mapViewId);

    static native long nativeThreadRun(long mapViewId, long indexAndThreadNum);

    static native long nativeCreate(MapView mapViewAndroid,
                                    MapGesture mapgesture,
                                    Camera camera,
                                    String styleDir);

    static native void nativeDestory(long mapViewId);

    static native void nativeSetSkyBoxImage(long mapViewId,
                                            byte[] image,
                                            int width,
                                            int height);

    static native void nativeSetSize(long mapViewId, int width, int height);

    static native void nativeSetZoom(long mapViewId, int zoom);

    static native int nativeGetZoom(long mapViewId);

    static native void nativeSetCenter(long mapViewId, double x, double y);

    static native void nativeSetLabelFontScale(long mapViewId, double space);

    static native void nativeSetResolutionSize(long mapViewId,
                                               int width,
                                               int height,
                                               double space);

    static native void nativeSetLayerVisable(long mapViewId,
                                             int layerType,
                                             boolean visable);

    static native boolean nativeIsLayerVisable(long mapViewId,
                                               int layerType);

    static native void nativeSetDefaultGeometryLayer(String geometryUrl,
                                                     String styleUrl,
                                                     String layerType);

    static native void nativeSetGeoDataUrl(int nativeLayerType,
                                           String geometryUrl,
                                           String styleUrl,
                                           String layerType);

    public static native boolean nativeDraw(long mapViewId);

    static native void nativeSetRouteLine(long mapViewId,
                                          int routeIndex,
                                          long routePoints,
                                          RouteSegment[] segs);

    static native void nativeSetStyleDir(String styleDirPath);

    static native boolean nativeSetGeoStylePath(long mapViewId, String sourceJSON);

    static native void nativeSetGeoMapType(long mapViewId, int type);

    static native void nativeStartRender(long mapViewId);

    static native void nativeStopRender(long mapViewId);

    static native void nativeSetECityInfo(long mapViewId, String province);

    static native Coordinate nativeFromLongitudeLatitude(double x, double y);

    static native String nativeGetVersion();

    static native void setDpi(int dpi);

	public void setResourceImage(int resourceId, Bitmap bitmap){
		// Same conversion as setSkyBoxImage, so the buffer holds width*height*4 bytes; the pixels
		// are sent with offsets 0,0 and without a mapViewId check.
		bitmap = BitmapUtils.convertToARGB8888(bitmap);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
		bitmap.copyPixelsToBuffer(buffer);
		nativeSetResourceBitmap(mapViewId, resourceId, buffer.array(), width, height, 0, 0);
	}
	static native void nativeSetResourceBitmap(long mapViewId, int type, 
			byte[] pixels,int width, int height, int x, int y);
	
	public void setFuzzyBarColor(int color){
		nativeSetFuzzyBarColor(mapViewId, color);
	}
	static native void nativeSetFuzzyBarColor(long mapViewId, int color);
public static class RouteSegment {
		
		/**
		 * 开始点序号
		 */
		public int startIndex;
		
		/**
		 * 道路名称
		 */
		public String name;
	}

    public void setRouteLine(OverLine route, MapView.RouteSegment[] segs) {
    }

    public void stopRender() {
        if (mapViewId != 0) {
            nativeStopRender(mapViewId);
        }
    }

    public void startRender() {
        if (mapViewId != 0) {
            nativeStartRender(mapViewId);
        }
    }

    public void setMapClearColor(int color){
    	if(mapViewId != 0){
    		nativeSetClearColor(mapViewId, color);
    	}
    }

    public int getMapClearColor() {
        if (mapViewId != 0) {
            return nativeGetClearColor(mapViewId);
        }

        // 默认颜色
        return 0xFFFFFFFF;
    }

    static native void nativeSetClearColor(long mapViewId, long color);
    static native int nativeGetClearColor(long mapViewId);

    public void setGridColor(int color){
    	if(mapViewId != 0){
    		nativeSetGridColor(mapViewId, color);
    	}
    }

    public int getGridColor() {
        if (mapViewId != 0) {
            return nativeGetGridColor(mapViewId);
        }

        // 默认颜色
        return 0xFFC8C8C8;
    }

    public boolean isTrafficEventVisible() {
        if (mapViewId != 0)
            return nativeGetTrafficEventVisible(mapViewId);
        return false;
    }

    public void setTrafficEventVisible(boolean visible) {
        if (mapViewId != 0)
            nativeSetTrafficEventVisible(mapViewId, visible);
    }

    public boolean getBuildingVisible() { return true; }
    public void setBuildingVisible(boolean visible) { }

    static native int nativeGetGridColor(long mapViewId);
    static native boolean nativeGetTrafficEventVisible(long mapViewId);
    static native void nativeSetGridColor(long mapViewId, long color);
    static native void nativeSetTrafficEventVisible(long mapViewId, boolean visible);

    public void setVisibleOffsetT(float t) {
        camera.setVisibleOffsetT(t);
        // Updates the camera's visible offset, then asks for a frame; as the request is not
        // forced, it is dropped while the map is not drawn in onGLDrawFrame. The other offset
        // setters follow the same pattern.
        this.requestRenderInternal();
    }

    public void setVisibleOffsetB(float b) {
        camera.setVisibleOffsetB(b);
        this.requestRenderInternal();
    }

    public void setVisibleOffsetL(float l) {
        camera.setVisibleOffsetL(l);
        this.requestRenderInternal();
    }

    public void setVisibleOffsetR(float r) {
        camera.setVisibleOffsetR(r);
        this.requestRenderInternal();
    }

    public void setVisibleOffset(float t, float b, float l, float r) {
        camera.setVisibleOffset(t, b, l, r);
        this.requestRenderInternal();
    }

    /**
     * 配置控制在{@link MapGLRenderListener} 的onGLDrawFrame中是否进行地图的绘制
     * @param drawMap true表示进行绘制，false表示不绘制
     */
    public void setDrawMapInGLDrawFrame(boolean drawMap) {
        // This flag also decides whether requestRenderInternal without force actually asks the GL
        // view to render.
        render.setDrawMapInGLDrawFrame(drawMap);
    }

    /**
     * 配置{@link MapGLRenderListener}
     * @param listener {@link MapGLRenderListener} 接口的实例
     */
    public void setGLRenderListener(MapGLRenderListener listener) {
        render.setGLRenderListener(listener);
    }

}
