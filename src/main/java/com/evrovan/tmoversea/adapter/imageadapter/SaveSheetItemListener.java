/*
 * Runs the choice made on the two-item action sheet that ImagePagerAdapter.showSaveMenu opens in
 * mode 4. It works on the image, bitmap, layout, URL and position captured when the menu was
 * built, not on the pager's current state.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.dialog.ActionSheetListener;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * Action-sheet handler for mode 4 items whose type is not 0. Item 0 saves the video (type 1) or
 * the photo; any other item passes the image to the activity.
 */
class SaveSheetItemListener implements ActionSheetListener {

    final ImagePagerAdapter adapter;
    final GalleryImage image;
    final int saveType;
    final Bitmap bitmap;
    final LinearLayout layout;
    final String path;
    final int position;

    SaveSheetItemListener(ImagePagerAdapter adapter, GalleryImage image, int saveType, Bitmap bitmap, LinearLayout
            layout, String path, int position) {
        this.adapter = adapter;
        this.image = image;
        this.saveType = saveType;
        this.bitmap = bitmap;
        this.layout = layout;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0 && image.type == 1) {
            //保存相册
            StatsReporter.reportClick("cloudalbum", "savesinglevideo");
            // This local path shadows the field. Example: an id of 42 gives AppGlobals.videoDir +
            // "42.mp4", and saveVideo skips the download if that file already exists.
            String path = AppGlobals.videoDir + this.image.id + ".mp4";
            adapter.saveVideo(image, path);
        } else if (which == 0) {
            // saveType 1 writes the in-memory bitmap; 2 copies the cached file.
            StatsReporter.reportClick("cloudalbum", "savesinglephoto");
            // A free storage size of zero or less shows a toast and saves nothing.
            if (AppUtils.getAvailableStorageSize() > 0) {
                if (saveType == 1) {
                    adapter.saveBitmap(bitmap, layout);
                } else if (saveType == 2) {
                    adapter.saveRemoteImage(this.path, layout);
                }
                if (adapter.savePicEnabled) {
                    StatsReporter.reportClick("bigpic", "feedsavepic");
                }
            } else {
                ToastHelper.showToast(StringUtils.getString3(2131166153));
            }
        } else {
            // The list may have shrunk since the menu opened; an index past its end does nothing.
            if (position < adapter.items.size()) {
                GalleryImage featuredImage = adapter.items.get(position);
                adapter.activity.onImageAction(featuredImage);
            }
        }
    }
}
