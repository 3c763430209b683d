package com.evrovan.tmoversea.adapter.imageadapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dialog.ActionSheetListener;
import com.evrovan.tmoversea.gallery.GalleryImage;

/**
 * Action sheet of a cloud-album picture: 0 saves it, 1 shares its address with another app,
 * 2 hands it to the gallery, which takes it out of the album.
 */
class SaveSheetListener extends SaveConfirmListener implements ActionSheetListener {

    final int position;

    SaveSheetListener(ImagePagerAdapter adapter, int option, Bitmap bitmap, LinearLayout layout, String path,
            int position) {
        super(adapter, option, bitmap, layout, path);
        this.position = position;
    }

    @Override
    public void onItemClick(int which) {
        if (position >= adapter.items.size()) {
            return;
        }
        GalleryImage image = adapter.items.get(position);
        if (which == 0) {
            onConfirm();
        } else if (which == 1) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, image.url != null ? image.url : image.path);
            adapter.activity.startActivity(Intent.createChooser(send,
                    adapter.activity.getString(R.string.gallery_share)));
        } else {
            adapter.activity.onImageAction(image);
        }
    }
}
