package com.evrovan.tmoversea.adapter.imageadapter;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.activity.VideoActivity;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.utils.FileUtils;

/**
 * The play button of a cloud-album video: the player gets the file on the phone when there is
 * one, else the server's address.
 */
class VideoPlayClickListener implements View.OnClickListener {

    final ImagePagerAdapter adapter;
    final GalleryImage item;

    VideoPlayClickListener(ImagePagerAdapter adapter, GalleryImage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VideoActivity.class);
        boolean local = item.localPath != null && FileUtils.exists(item.localPath);
        intent.putExtra("Path", local ? item.localPath : item.videoUrl);
        intent.putExtra("videoItemId", item.id);
        adapter.activity.startActivity(intent);
    }
}
