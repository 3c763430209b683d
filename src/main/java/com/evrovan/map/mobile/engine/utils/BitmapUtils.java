package com.evrovan.map.mobile.engine.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * The bitmap itself when it is ARGB_8888 already, else an ARGB_8888 copy, so each pixel is
	 * 4 bytes.
	 */
	public static Bitmap convertToARGB8888(Bitmap bitmap) {
		if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
			return bitmap;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
