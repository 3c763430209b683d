package com.evrovan.tmoversea.dialog;

/**
 * The two choices of the photo source dialog.
 */
public interface PickerListener {
    void onCamera();

    void onGallery();
}
