/*
 * Receives the result of downloading a favourite's voice file on the collection screen. On
 * success, the local path is recorded on every entry of the shared voiceFavorList whose chat id
 * equals this bean's. On failure, the progress bar is hidden and the image is shown again.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.Iterator;

class VoiceDownloadListener implements ResultCallback {

    final MyCollectionDatasActivity activity;
    final ChatFavorM1Bean bean;
    final ProgressBar progressBar;
    final ImageView imageView;

    VoiceDownloadListener(MyCollectionDatasActivity activity, ChatFavorM1Bean bean, ProgressBar progressBar, ImageView imageView) {
        this.activity = activity;
        this.bean = bean;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(Object... paramVarArgs) {
        Iterator iterator = MyCollectionDatasActivity.voiceFavorList.iterator();
        while (iterator.hasNext()) {
            ChatFavorM1Bean voiceMsgrecord = (ChatFavorM1Bean) iterator.next();
            // Every matching entry is updated, not just the first, and the bean itself only if it
            // is in the list. A blank path leaves the entries unchanged.
            if (voiceMsgrecord.chatid.equals(bean.chatid)) {
                String path = (String) paramVarArgs[0];
                if (!AppUtils.isBlank(path)) {
                    voiceMsgrecord.setLocalUrlForVoice(path);
                }
            }
        }
    }

    @Override
    public void onFailure(Object... paramVarArgs) {
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
