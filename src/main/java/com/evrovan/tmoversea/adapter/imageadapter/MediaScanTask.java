package com.evrovan.tmoversea.adapter.imageadapter;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evrovan.tmoversea.R;

import java.io.File;

/**
 * After a video download: the progress dialog closes and a saved file is shown to the media
 * scanner (so gallery apps list it) and named in a notice. A null path is a failed download.
 */
class MediaScanTask implements Runnable {

    final ImagePagerAdapter adapter;
    final String path;

    MediaScanTask(ImagePagerAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void run() {
        adapter.progressDialog.dismiss();
        if (path == null) {
            return;
        }
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(path)));
        adapter.activity.sendBroadcast(scanIntent);
        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.gallery_saved_at) + path,
                Toast.LENGTH_SHORT).show();
    }
}
