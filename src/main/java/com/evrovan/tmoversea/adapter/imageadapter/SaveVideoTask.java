package com.evrovan.tmoversea.adapter.imageadapter;

import com.evrovan.tmoversea.gallery.GalleryImage;

/**
 * Downloads a cloud-album video to the phone on a worker thread; the progress dialog closes when
 * it is done (MediaScanTask on success).
 */
class SaveVideoTask implements Runnable {

    final ImagePagerAdapter adapter;
    final GalleryImage image;
    final String path;

    SaveVideoTask(ImagePagerAdapter adapter, GalleryImage image, String path) {
        this.adapter = adapter;
        this.image = image;
        this.path = path;
    }

    @Override
    public void run() {
        if (adapter.downloadFile(image.videoUrl, path, adapter.handler) == null) {
            adapter.handler.post(new MediaScanTask(adapter, null));
        }
    }
}
