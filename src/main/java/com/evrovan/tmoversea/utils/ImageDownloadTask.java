/*
 * Downloads the image at UpdateUtils.loadingImageUrl and saves it under loadingDir. The file name
 * starts with the bean's end time, and the bean supplies nothing else. It opens a network
 * connection, so it must run off the Android main thread.
 */
package com.evrovan.tmoversea.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.tmoversea.bean.LoadImgBean;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class ImageDownloadTask implements Runnable{
	
	final LoadImgBean imgBean;
	
	ImageDownloadTask(LoadImgBean imgBean){
		this.imgBean = imgBean;
	}

	@Override
	public void run() {
		try {
			URL uri = new URL(UpdateUtils.loadingImageUrl);
			URLConnection conn = uri.openConnection();
			conn.connect();
	
			Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
			// If the stream does not decode to a bitmap, nothing is written.
			if (bmp != null) {
				// 保存
				String name = AppGlobals.loadingDir + imgBean.getEnd_time() + "_" + "loading_img.jpg";
				FileUtils.prepareDir(AppGlobals.loadingDir, false);
				ImageUtils.saveBitmap(name, bmp);
			}
		} catch (IOException e) {
			// Network or file errors are only printed, so the caller sees no failure.
			e.printStackTrace();
		}
	}

}
