package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.bean.DownloadAlbumBean;
import com.evrovan.tmoversea.download.DownloadManager;

/**
 * An album row's pause/resume button on the downloads page (the row's album is the button's tag):
 * a downloading or waiting album (257, 258) pauses, a paused or stopped one resumes.
 */
class DownloadAdapterCallback implements View.OnClickListener {
    final DownLoadFragment fragment;

    DownloadAdapterCallback(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DownloadAlbumBean album = (DownloadAlbumBean) v.getTag();
        if (album.status == 257 || album.status == 258) {
            DownloadManager.getInstance().pauseAlbum(album.albumBean);
        } else if (album.status == 259 || album.status == 260) {
            DownloadManager.getInstance().resumeAlbum(album);
        }
        fragment.refreshList();
    }
}
