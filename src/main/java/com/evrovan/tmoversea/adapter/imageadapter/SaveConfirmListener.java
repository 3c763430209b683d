package com.evrovan.tmoversea.adapter.imageadapter;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * Save of the save dialog: option 1 writes the loaded bitmap, option 2 copies the cached file.
 */
class SaveConfirmListener implements DialogCallback {

    final ImagePagerAdapter adapter;
    final int option;
    final Bitmap bitmap;
    final LinearLayout layout;
    final String path;

    SaveConfirmListener(ImagePagerAdapter adapter, int option, Bitmap bitmap, LinearLayout layout, String path) {
        this.adapter = adapter;
        this.option = option;
        this.bitmap = bitmap;
        this.layout = layout;
        this.path = path;
    }

    @Override
    public void onConfirm() {
        if (option == 1) {
            adapter.saveBitmap(bitmap, layout);
        } else if (option == 2) {
            adapter.saveRemoteImage(path, layout);
        }
    }

    @Override
    public void onCancel() {
    }
}
