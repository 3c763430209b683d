/*
 * Click handler that removes the current user's locally kept data, then shows a progress view for
 * one second and closes its dialog. It deletes database rows keyed by user id, the user's folder
 * under AppGlobals.rootDir, cache and video files and the apk folder, resets saved version values,
 * and empties three shared AppGlobals collections.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.Logger2;

import java.io.File;

class ClearCacheConfirmListener
    implements android.view.View.OnClickListener {
		final SetActivity activity;
    final AlertDialog dialog;

    ClearCacheConfirmListener(SetActivity activity, AlertDialog alertdialog) {
        this.activity = activity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        FeedBackDao.getInstance(activity).deleteByUser(SetActivity.preferences.getUserId());
        CacheDatabase.getInstance().deleteByUser(SetActivity.preferences.getUserId());
        FileUtils.delete(AppGlobals.rootDir + activity.getPreference("userid", ""));
        // Cache and external video files are removed only when available storage is above zero; a
        // failure while deleting the cache dir is logged, not thrown.
        if (AppUtils.getAvailableStorageSize() > 0L) {
            try {
                FileUtils.delete(FileUtils.getCacheDir(activity));
            } catch (Exception exception) {
                Logger2.error(activity.tag, "error");
            }
            FileUtils.deleteFiles(activity.getExternalFilesDir("video").getPath() + File.separator, false, activity);
        }
        FileUtils.delete(AppGlobals.apkDir);
        // The keys come from activity.versionInfo.androidV, so that object must already be loaded
        // before this click.
        SetActivity.preferences.saveVersionCount(activity.versionInfo.androidV.versionCode, 0);
        SetActivity.preferences.saveVersionFlag(activity.versionInfo.androidV.versionCode, false);
        AppGlobals.chatMessages.clear();
        AppGlobals.feedBackCache.clear();
        AppGlobals.feedBackList.clear();
        activity.progressView.setVisibility(0);
        // ClearCacheDelayTask hides the progress view 1000 ms later on the activity's handler;
        // dismissing the dialog right after does not cancel that task.
        activity.handler.postDelayed(new ClearCacheDelayTask(this), 1000L);
        dialog.dismiss();
    }
}
