package com.evrovan.tmoversea.activity;

import android.os.Looper;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;

import java.io.File;

/**
 * Brings a favourite's voice to the phone on a worker thread: a copy of a file already on it, or
 * a download of its address. The listener hears of the path (or of the failure) on the main
 * thread, and the voice then plays.
 */
class FavorVoiceFetchTask implements Runnable {

    final MyCollectionDatasActivity activity;
    final ChatFavorM1Bean bean;
    final String localPath;
    final VoiceDownloadListener listener;
    final boolean[] playState;
    final int position;
    boolean fetched;

    FavorVoiceFetchTask(MyCollectionDatasActivity activity, ChatFavorM1Bean bean, String localPath,
                        VoiceDownloadListener listener, boolean[] playState, int position) {
        this.activity = activity;
        this.bean = bean;
        this.localPath = localPath;
        this.listener = listener;
        this.playState = playState;
        this.position = position;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            String url = bean.getFavorUrl();
            new File(localPath).getParentFile().mkdirs();
            fetched = url != null && (new File(url).exists() ? FileUtils.copyFile(new File(url), new File(localPath))
                    : ImageUtils.downloadImage(activity, url, localPath));
            activity.handler.post(this);
            return;
        }
        if (!fetched) {
            listener.onFailure();
            return;
        }
        listener.onSuccess(localPath);
        bean.setLocalUrlForVoice(localPath);
        ImageView icon = listener.imageView;
        activity.playLocal(bean, playState, icon, position, listener.progressBar);
    }
}
