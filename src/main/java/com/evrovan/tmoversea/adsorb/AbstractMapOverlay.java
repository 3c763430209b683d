/*
 * Base state for one map marker, optionally paired with a circle, whose visibility is gated by an
 * active flag. The constructor reads the screen metrics, fills the size fields and marks the
 * overlay active; subclasses create the marker and circle. While active is false, setVisibility
 * does nothing. So after setActive(false) hides the shapes, they stay hidden until the overlay is
 * reactivated and then shown again.
 */
package com.evrovan.tmoversea.adsorb;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

public abstract class AbstractMapOverlay {
	/**
	 * Shared by all instances. Each constructor call overwrites it with the pixel count of 1dp, so
	 * 50 only holds before the first overlay is built.
	 */
	protected static int density = 50;//1dp对应的像素数
	/**
	 * Static like density, so the last overlay constructed sets these for every instance. minSize
	 * is 60dp and the other three are 150dp, all in pixels.
	 */
	protected static int maxWidth;
	protected static int maxHeight;
	protected static int maxSize;
	protected static int minSize;
	protected Marker marker;
	protected Circle circle;
	protected Activity activity;
	protected boolean active;
	protected int index = -1;
	protected GoogleMap map;
	//投影后的中心点坐标
	protected double[] center;
	protected PositionFilter filter;
	protected ImageLoader imageLoader;

	protected int itemWidth;
	protected int itemSpan;
	protected AppPreferences cache;
	
	public AbstractMapOverlay(Activity activity, GoogleMap map){
		this.activity = activity;
		this.map = map;
		imageLoader = ImageLoader.getInstance();
		cache = AppPreferences.getInstance();
		DisplayMetrics outMetrics = new DisplayMetrics();
		Log.i("@@@@@@@@@@@@@@","%%%%"+(activity == null));
		Log.i("@@@@@@@@@@@@@@","%%%%"+(activity.getWindowManager() == null));
		Log.i("@@@@@@@@@@@@@@","%%%%"+(activity.getWindowManager().getDefaultDisplay() == null));
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Screen width in pixels less 30 pixels: a 1080-pixel-wide screen gives 1050 for both
		// fields.
		itemWidth = outMetrics.widthPixels - 30;
		itemSpan = outMetrics.widthPixels - 30;
		minSize = AppUtils.dp2px(activity, 60);
		maxWidth = AppUtils.dp2px(activity, 150);
		maxHeight = AppUtils.dp2px(activity, 150);
		maxSize = AppUtils.dp2px(activity, 150);
		density = AppUtils.dp2px(activity, 1);
		center = new double[2];
		active = true;
	}


	public void setVisibility(int visibility) {
		if (!active||marker==null) {
			return;
		}
		if (visibility == View.VISIBLE) {
			marker.setVisible(true);
			if(circle!=null) {
				circle.setVisible(true);				
			}
		} else {
			marker.setVisible(false);
			if(circle!=null) {
				circle.setVisible(false);
			}
		}
	}
	
	/**
	 * Reports INVISIBLE while no marker exists, so a freshly built overlay never counts as
	 * visible.
	 */
	public int getVisibility() {
		return (marker != null && marker.isVisible())? View.VISIBLE: View.INVISIBLE;
	}
	
	/**
	 * Reactivating shows nothing by itself; a later setVisibility(View.VISIBLE) is needed to show
	 * the shapes again.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if(!this.active){
			if(marker!=null) {
				marker.setVisible(false);
			}
			if(circle!=null) {
				circle.setVisible(false);
			}
		}
	}
}
