/*
 * Tap handler on a voice collection item. It plays a cached copy when one exists and otherwise
 * starts playback through the activity, passing along the row's shared play flag, icon, position
 * and progress bar.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.FileUtils;

class VoicePlayClickListener implements View.OnClickListener {
    final MyCollectionDatasAdapter adapter;
    final ChatFavorM1Bean bean;
    final boolean[] playState;
    final ImageView icon;
    final int position;
    final ProgressBar progressBar;

    VoicePlayClickListener(MyCollectionDatasAdapter adapter,
                           ChatFavorM1Bean bean,
                           boolean[] playState,
                           ImageView icon,
                           int position,
                           ProgressBar progressBar) {
        this.adapter = adapter;
        this.bean = bean;
        this.playState = playState;
        this.icon = icon;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        // The cache path joins tempDir, the FAVORATE folder, the sender id and the created time,
        // followed by the amr suffix; for example, sender 42 with created time T gives
        // tempDir/FAVORATE/42_T plus the suffix.
        String localPath = AppGlobals.tempDir + "/FAVORATE/" + bean.getFromId() + "_" + bean.getCreatedAt() + AppGlobals.amrIniSuffix;
        //如果存在本地则优先取本地
        if (!FileUtils.exists(localPath)) {
            adapter.activity.startPlayback(bean, playState, icon, position, progressBar);
        } else {
            // The bean gets the local path before playLocal runs, because playLocal receives the
            // bean and not the path.
            bean.setLocalUrlForVoice(localPath);
            adapter.activity.playLocal(bean, playState, icon, position, progressBar);
        }
    }
}
