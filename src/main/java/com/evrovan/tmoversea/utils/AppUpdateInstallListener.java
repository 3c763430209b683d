/*
 * Starts install of the APK whose file in apkDir is named from the config's version code plus
 * "_x1.apk". It then reports true to the shared callback, logs the click and closes the shared
 * update dialog.
 */
package com.evrovan.tmoversea.utils;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.io.File;

final class AppUpdateInstallListener implements OnClickListener{
	
	final ConfigInfoBean config;
	
	AppUpdateInstallListener(ConfigInfoBean config){
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		UpdateUtils.installApk(new File(AppGlobals.apkDir, config.androidV.versionCode+"_x1.apk"));
		if (UpdateUtils.updateCallback != null) {
			UpdateUtils.updateCallback.onResult(true);
		}
		StatsReporter.reportClick("app", "appautoupdateinstall");
		UpdateUtils.updateDialog.dismiss();
	}

}
